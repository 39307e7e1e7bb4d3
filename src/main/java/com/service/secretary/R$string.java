package com.service.secretary;

/**
 * Holder of one int constant per string resource name. The class is final and its only constructor
 * is private, so it is never subclassed or instantiated. Each field is a static final int
 * initialised with a literal, which makes it a compile-time constant. Java copies such a constant
 * into every class that uses it. If a value changes here, any class compiled against the old value
 * keeps the old number until it is recompiled. The same property lets these names serve as switch
 * case labels.
 */
public final class R$string {
  /**
   * The values run from 0x7f100000 upward, one step per name, in the order listed. So each value
   * is 0x7f100000 plus the zero-based position of its name. This entry is position 0. Adding or
   * removing a name by hand without renumbering everything after it gives two names the same
   * number, and a lookup by one name would then return the other's text.
   */
  public static final int BibleStudies_edit = 0x7f100000;

  public static final int BibleStudies_list = 0x7f100001;

  public static final int DefaultS1SizeHeader = 0x7f100002;

  public static final int DefaultS1SizeReports = 0x7f100003;

  public static final int DefaultS1SizeSignature = 0x7f100004;

  public static final int DefaultS21SizeHeader = 0x7f100005;

  public static final int DefaultS21SizeRemarks = 0x7f100006;

  public static final int DefaultS21SizeReports = 0x7f100007;

  public static final int DefaultS88SizeReports = 0x7f100008;

  /**
   * Worked example of the numbering: Km_list is the tenth name, position 9, so its value is
   * 0x7f100000 + 9 = 0x7f100009.
   */
  public static final int Km_list = 0x7f100009;

  public static final int Miles_edit = 0x7f10000a;

  public static final int Miles_list = 0x7f10000b;

  public static final int Placements_edit = 0x7f10000c;

  public static final int Placements_list = 0x7f10000d;

  public static final int ReturnVisits_edit = 0x7f10000e;

  public static final int ReturnVisits_list = 0x7f10000f;

  public static final int Video_edit = 0x7f100010;

  public static final int Video_list = 0x7f100011;

  /**
   * Position 18, which is 0x12, is the last of the uppercase-initial names. The next value,
   * 0x7f100013, starts the lowercase block.
   */
  public static final int Whatsapp = 0x7f100012;

  /**
   * Names starting with an uppercase letter come first (BibleStudies_edit through Whatsapp,
   * positions 0 to 18). The lowercase ones follow, because 'A' to 'Z' sort before 'a' to 'z' by
   * character code. This abc_ entry is therefore position 19, which is 0x13, giving 0x7f100013.
   */
  public static final int abc_action_bar_home_description = 0x7f100013;

  public static final int abc_action_bar_up_description = 0x7f100014;

  public static final int abc_action_menu_overflow_description = 0x7f100015;

  public static final int abc_action_mode_done = 0x7f100016;

  public static final int abc_activity_chooser_view_see_all = 0x7f100017;

  public static final int abc_activitychooserview_choose_application = 0x7f100018;

  public static final int abc_capital_off = 0x7f100019;

  public static final int abc_capital_on = 0x7f10001a;

  public static final int abc_menu_alt_shortcut_label = 0x7f10001b;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f10001c;

  public static final int abc_menu_delete_shortcut_label = 0x7f10001d;

  public static final int abc_menu_enter_shortcut_label = 0x7f10001e;

  public static final int abc_menu_function_shortcut_label = 0x7f10001f;

  public static final int abc_menu_meta_shortcut_label = 0x7f100020;

  public static final int abc_menu_shift_shortcut_label = 0x7f100021;

  public static final int abc_menu_space_shortcut_label = 0x7f100022;

  public static final int abc_menu_sym_shortcut_label = 0x7f100023;

  public static final int abc_prepend_shortcut_label = 0x7f100024;

  public static final int abc_search_hint = 0x7f100025;

  public static final int abc_searchview_description_clear = 0x7f100026;

  public static final int abc_searchview_description_query = 0x7f100027;

  public static final int abc_searchview_description_search = 0x7f100028;

  public static final int abc_searchview_description_submit = 0x7f100029;

  public static final int abc_searchview_description_voice = 0x7f10002a;

  public static final int abc_shareactionprovider_share_with = 0x7f10002b;

  public static final int abc_shareactionprovider_share_with_application = 0x7f10002c;

  public static final int abc_toolbar_collapse_description = 0x7f10002d;

  /**
   * The al_ entries are separate resources from the unprefixed s21_2019_ entries with the same
   * suffix. For example, this one is 0x7f10002e, while s21_2019_Anointed is 0x7f100358. Passing
   * one where the other is expected yields a different string.
   */
  public static final int al_s21_2019_Anointed = 0x7f10002e;

  public static final int al_s21_2019_DateImmersed = 0x7f10002f;

  public static final int al_s21_2019_DateOfBirth = 0x7f100030;

  public static final int al_s21_2019_Elder = 0x7f100031;

  public static final int al_s21_2019_Female = 0x7f100032;

  public static final int al_s21_2019_Male = 0x7f100033;

  public static final int al_s21_2019_MinisterialServant = 0x7f100034;

  public static final int al_s21_2019_Name = 0x7f100035;

  public static final int al_s21_2019_OtherSheep = 0x7f100036;

  public static final int al_s21_2019_RegularPioneer = 0x7f100037;

  public static final int al_s21_2019_RemarksApril = 0x7f100038;

  public static final int al_s21_2019_RemarksAugust = 0x7f100039;

  public static final int al_s21_2019_RemarksAverage = 0x7f10003a;

  public static final int al_s21_2019_RemarksDecember = 0x7f10003b;

  public static final int al_s21_2019_RemarksFebruary = 0x7f10003c;

  public static final int al_s21_2019_RemarksJanuary = 0x7f10003d;

  public static final int al_s21_2019_RemarksJuly = 0x7f10003e;

  public static final int al_s21_2019_RemarksJune = 0x7f10003f;

  public static final int al_s21_2019_RemarksMarch = 0x7f100040;

  public static final int al_s21_2019_RemarksMay = 0x7f100041;

  public static final int al_s21_2019_RemarksNovember = 0x7f100042;

  public static final int al_s21_2019_RemarksOctober = 0x7f100043;

  public static final int al_s21_2019_RemarksSeptember = 0x7f100044;

  public static final int al_s21_2019_RemarksTotal = 0x7f100045;

  public static final int al_s21_2019_ServiceYear = 0x7f100046;

  public static final int androidx_startup = 0x7f100047;

  public static final int app_name = 0x7f100048;

  /**
   * base_activityNotHandled at 0x7f100049 and com_activityNotHandled at 0x7f1000c2 are likewise
   * separate entries despite the shared suffix.
   */
  public static final int base_activityNotHandled = 0x7f100049;

  /**
   * base_contact_developer is a separate entry from com_contact_developer at 0x7f1000cf.
   */
  public static final int base_contact_developer = 0x7f10004a;

  public static final int base_error = 0x7f10004b;

  /**
   * base_notSave1 and com_notSave1 are two resources with distinct values, 0x7f10004c and
   * 0x7f10013f. Looking up one never returns the other's text. The same holds for base_notSave2
   * and com_notSave2.
   */
  public static final int base_notSave1 = 0x7f10004c;

  public static final int base_notSave2 = 0x7f10004d;

  public static final int base_sep = 0x7f10004e;

  /**
   * br_s21_2019_ServiceYear1 has no unprefixed twin with the trailing 1. The nearest name is
   * s21_2019_ServiceYear at 0x7f100374, which is a different resource.
   */
  public static final int br_s21_2019_ServiceYear1 = 0x7f10004f;

  public static final int com_BackupFailed = 0x7f100050;

  public static final int com_BackupFailed_storageQuotaExceeded1 = 0x7f100051;

  public static final int com_BackupFailed_storageQuotaExceeded2 = 0x7f100052;

  public static final int com_BackupNotFound_2 = 0x7f100053;

  public static final int com_BackupRestored_2 = 0x7f100054;

  public static final int com_BackupRestoring1_2 = 0x7f100055;

  public static final int com_BackupRestoring2_2 = 0x7f100056;

  public static final int com_BackupSaved_2 = 0x7f100057;

  public static final int com_Canceled = 0x7f100058;

  public static final int com_CantRead_2 = 0x7f100059;

  public static final int com_CantWrite_2 = 0x7f10005a;

  public static final int com_Day = 0x7f10005b;

  public static final int com_Detail_2 = 0x7f10005c;

  public static final int com_Downloading = 0x7f10005d;

  public static final int com_FileNotFound_2 = 0x7f10005e;

  public static final int com_Group = 0x7f10005f;

  public static final int com_Group_Without = 0x7f100060;

  public static final int com_Group_new = 0x7f100061;

  public static final int com_Help = 0x7f100062;

  public static final int com_Invalid = 0x7f100063;

  public static final int com_MonthsApril_2 = 0x7f100064;

  public static final int com_MonthsAugust_2 = 0x7f100065;

  public static final int com_MonthsDecember_2 = 0x7f100066;

  public static final int com_MonthsFebruary_2 = 0x7f100067;

  public static final int com_MonthsJanuary_2 = 0x7f100068;

  public static final int com_MonthsJuly_2 = 0x7f100069;

  public static final int com_MonthsJune_2 = 0x7f10006a;

  public static final int com_MonthsMarch_2 = 0x7f10006b;

  public static final int com_MonthsMay_2 = 0x7f10006c;

  public static final int com_MonthsNovember_2 = 0x7f10006d;

  public static final int com_MonthsOctober_2 = 0x7f10006e;

  public static final int com_MonthsSeptember_2 = 0x7f10006f;

  public static final int com_NoBackupFound_2 = 0x7f100070;

  public static final int com_NoInternet = 0x7f100071;

  public static final int com_NoRecordFound = 0x7f100072;

  public static final int com_NoRecordSelected = 0x7f100073;

  public static final int com_NotAvailable = 0x7f100074;

  public static final int com_OutOfMemory = 0x7f100075;

  public static final int com_PermissionDenied_2 = 0x7f100076;

  public static final int com_PermissionExternalStorage = 0x7f100077;

  public static final int com_PermissionNeeded = 0x7f100078;

  public static final int com_PrefAboutAppsSummary_2 = 0x7f100079;

  public static final int com_PrefAboutAppsTitle_2 = 0x7f10007a;

  public static final int com_PrefAboutCategory_2 = 0x7f10007b;

  public static final int com_PrefAboutDeveloperSummary_2 = 0x7f10007c;

  public static final int com_PrefAboutDeveloperTitle_2 = 0x7f10007d;

  public static final int com_PrefAboutRateSummary_2 = 0x7f10007e;

  public static final int com_PrefAboutRateTitle_2 = 0x7f10007f;

  public static final int com_PrefAboutRecommendSummary_2 = 0x7f100080;

  public static final int com_PrefAboutRecommendTitle_2 = 0x7f100081;

  public static final int com_PrefAboutSupportText = 0x7f100082;

  public static final int com_PrefAboutSupportTitle = 0x7f100083;

  public static final int com_PrefAboutVersionTitle_2 = 0x7f100084;

  public static final int com_PrefAboutVideos = 0x7f100085;

  public static final int com_PrefAboutVideos_see = 0x7f100086;

  public static final int com_PrefAboutVideos_tip = 0x7f100087;

  public static final int com_PrefDBBackupAutoTitle_2 = 0x7f100088;

  public static final int com_PrefDBBackupSummaryEmpty_2 = 0x7f100089;

  public static final int com_PrefDBBackupSummaryUltima_2 = 0x7f10008a;

  public static final int com_PrefDBBackupTitle_2 = 0x7f10008b;

  public static final int com_PrefDBBackupWarning1 = 0x7f10008c;

  public static final int com_PrefDBBackupWarning2 = 0x7f10008d;

  public static final int com_PrefDBBackupWarning3 = 0x7f10008e;

  public static final int com_PrefDBLocalBackupAutoDisabled = 0x7f10008f;

  public static final int com_PrefDBMakeSendSummary_2 = 0x7f100090;

  public static final int com_PrefDBOnlineBackupAutoDisabled = 0x7f100091;

  public static final int com_PrefDBOnlineBackupSummary = 0x7f100092;

  public static final int com_PrefDBRestoreFile = 0x7f100093;

  public static final int com_PrefDBRestoreFile_summary = 0x7f100094;

  public static final int com_PrefDBRestoreMenuTitle = 0x7f100095;

  public static final int com_PrefDBRestoreSummary = 0x7f100096;

  public static final int com_PrefDBRestoreTitle_2 = 0x7f100097;

  public static final int com_PrefDBSendTitle = 0x7f100098;

  public static final int com_PrivacyPolicy_2 = 0x7f100099;

  public static final int com_PrivacyPolicy_TermsOfUse = 0x7f10009a;

  public static final int com_RateMeMessage1_2 = 0x7f10009b;

  public static final int com_RateMeMessage2_2 = 0x7f10009c;

  public static final int com_Required = 0x7f10009d;

  public static final int com_RestoreBackup = 0x7f10009e;

  public static final int com_RunBackground_Prevent_Notification_2 = 0x7f10009f;

  public static final int com_RunBackground_Title_2 = 0x7f1000a0;

  public static final int com_RunBackground_xApp_2 = 0x7f1000a1;

  public static final int com_ShowMeetingScheduleApp_2 = 0x7f1000a2;

  public static final int com_ShowNewApp_2 = 0x7f1000a3;

  public static final int com_ShowSecretaryScheduleApp_2 = 0x7f1000a4;

  public static final int com_ShowServiceReportScheduleApp = 0x7f1000a5;

  public static final int com_ShowTerritoryApp_2 = 0x7f1000a6;

  public static final int com_ShowToolmapsApp_2 = 0x7f1000a7;

  public static final int com_ShowWaterConsumptionApp_2 = 0x7f1000a8;

  public static final int com_Success = 0x7f1000a9;

  public static final int com_Translate = 0x7f1000aa;

  public static final int com_TranslateFrom_2 = 0x7f1000ab;

  public static final int com_TranslateTo_2 = 0x7f1000ac;

  public static final int com_TryIt_2 = 0x7f1000ad;

  public static final int com_Updating = 0x7f1000ae;

  public static final int com_UploadingFile = 0x7f1000af;

  public static final int com_VersionWhatsNew = 0x7f1000b0;

  public static final int com_Warning_2 = 0x7f1000b1;

  public static final int com_WeekDaysFri_2 = 0x7f1000b2;

  public static final int com_WeekDaysFriday_2 = 0x7f1000b3;

  public static final int com_WeekDaysMon_2 = 0x7f1000b4;

  public static final int com_WeekDaysMonday_2 = 0x7f1000b5;

  public static final int com_WeekDaysSat_2 = 0x7f1000b6;

  public static final int com_WeekDaysSaturday_2 = 0x7f1000b7;

  public static final int com_WeekDaysSun_2 = 0x7f1000b8;

  public static final int com_WeekDaysSunday_2 = 0x7f1000b9;

  public static final int com_WeekDaysThu_2 = 0x7f1000ba;

  public static final int com_WeekDaysThursday_2 = 0x7f1000bb;

  public static final int com_WeekDaysTue_2 = 0x7f1000bc;

  public static final int com_WeekDaysTuesday_2 = 0x7f1000bd;

  public static final int com_WeekDaysWed_2 = 0x7f1000be;

  public static final int com_WeekDaysWednesday_2 = 0x7f1000bf;

  public static final int com_Week_2 = 0x7f1000c0;

  public static final int com_Week_plural = 0x7f1000c1;

  public static final int com_activityNotHandled = 0x7f1000c2;

  public static final int com_address = 0x7f1000c3;

  public static final int com_all = 0x7f1000c4;

  public static final int com_alphabet = 0x7f1000c5;

  public static final int com_app_update = 0x7f1000c6;

  public static final int com_app_update_continue = 0x7f1000c7;

  public static final int com_cancelRecord_2 = 0x7f1000c8;

  public static final int com_city = 0x7f1000c9;

  public static final int com_clear_2 = 0x7f1000ca;

  public static final int com_contact = 0x7f1000cb;

  public static final int com_contactConnect = 0x7f1000cc;

  public static final int com_contactDisconect = 0x7f1000cd;

  public static final int com_contactRefresh = 0x7f1000ce;

  public static final int com_contact_developer = 0x7f1000cf;

  public static final int com_contact_developer_issue = 0x7f1000d0;

  public static final int com_continue_2 = 0x7f1000d1;

  public static final int com_copied = 0x7f1000d2;

  public static final int com_dataReset_Warning = 0x7f1000d3;

  public static final int com_dataReset_prefEnabledTitle = 0x7f1000d4;

  public static final int com_dataReset_prefWarning = 0x7f1000d5;

  public static final int com_data_reset = 0x7f1000d6;

  public static final int com_date = 0x7f1000d7;

  public static final int com_dateBegin = 0x7f1000d8;

  public static final int com_dateEnd = 0x7f1000d9;

  public static final int com_dateFrom = 0x7f1000da;

  public static final int com_dateTo = 0x7f1000db;

  public static final int com_date_plural = 0x7f1000dc;

  public static final int com_deleteRecord_2 = 0x7f1000dd;

  public static final int com_deleteRecord_plural = 0x7f1000de;

  public static final int com_description = 0x7f1000df;

  public static final int com_disableRecord = 0x7f1000e0;

  public static final int com_disableRecord_plural = 0x7f1000e1;

  public static final int com_disabled = 0x7f1000e2;

  public static final int com_disabled_plural = 0x7f1000e3;

  public static final int com_dont_show_again_2 = 0x7f1000e4;

  public static final int com_drive_Connecting = 0x7f1000e5;

  public static final int com_emptylist_addRecord = 0x7f1000e6;

  public static final int com_enabledAutoBackupOnline1 = 0x7f1000e7;

  public static final int com_enabledAutoBackupOnline2 = 0x7f1000e8;

  public static final int com_error = 0x7f1000e9;

  public static final int com_errorFile = 0x7f1000ea;

  public static final int com_excel_file = 0x7f1000eb;

  public static final int com_excel_file_plural = 0x7f1000ec;

  public static final int com_export_PrefDBTitle = 0x7f1000ed;

  public static final int com_failed = 0x7f1000ee;

  public static final int com_favorite = 0x7f1000ef;

  public static final int com_favorite_add = 0x7f1000f0;

  public static final int com_favorite_added = 0x7f1000f1;

  public static final int com_favorite_plural = 0x7f1000f2;

  public static final int com_favorite_remove = 0x7f1000f3;

  public static final int com_favorite_removed = 0x7f1000f4;

  public static final int com_favorite_settingAs_plural = 0x7f1000f5;

  /**
   * The _one and _other names are two independent string resources, not one quantity-based
   * resource. Picking the right one for a count is up to the caller; nothing here selects between
   * them.
   */
  public static final int com_file_Result_one = 0x7f1000f6;

  public static final int com_file_Result_other = 0x7f1000f7;

  public static final int com_file_created = 0x7f1000f8;

  public static final int com_fingerprint_icon_description = 0x7f1000f9;

  public static final int com_fingerprint_status_not_recognized = 0x7f1000fa;

  public static final int com_fingerprint_status_success = 0x7f1000fb;

  public static final int com_folder_notDefined = 0x7f1000fc;

  public static final int com_format_system = 0x7f1000fd;

  public static final int com_group_NotDefined = 0x7f1000fe;

  public static final int com_group_newEntry = 0x7f1000ff;

  public static final int com_home = 0x7f100100;

  public static final int com_import_Column = 0x7f100101;

  public static final int com_import_Failed_lines = 0x7f100102;

  public static final int com_import_Failed_one = 0x7f100103;

  public static final int com_import_Failed_other = 0x7f100104;

  public static final int com_import_Gender = 0x7f100105;

  public static final int com_import_Gender_MW = 0x7f100106;

  public static final int com_import_Importing = 0x7f100107;

  public static final int com_import_PrefDBHelpTitle = 0x7f100108;

  public static final int com_import_PrefDBSummary = 0x7f100109;

  public static final int com_import_PrefDBTitle = 0x7f10010a;

  public static final int com_import_ResultZero = 0x7f10010b;

  public static final int com_import_Result_one = 0x7f10010c;

  public static final int com_import_Result_other = 0x7f10010d;

  public static final int com_import_YesNo = 0x7f10010e;

  public static final int com_import_howto = 0x7f10010f;

  public static final int com_import_howto1a = 0x7f100110;

  public static final int com_import_howto1b = 0x7f100111;

  public static final int com_import_howto2 = 0x7f100112;

  public static final int com_import_howto3 = 0x7f100113;

  public static final int com_import_howto4 = 0x7f100114;

  public static final int com_import_howto5 = 0x7f100115;

  public static final int com_import_howto6 = 0x7f100116;

  public static final int com_import_howto7 = 0x7f100117;

  public static final int com_import_howto8 = 0x7f100118;

  public static final int com_import_uniqueNumber = 0x7f100119;

  public static final int com_loading = 0x7f10011a;

  public static final int com_menu_add = 0x7f10011b;

  public static final int com_menu_close_2 = 0x7f10011c;

  public static final int com_menu_delete = 0x7f10011d;

  public static final int com_menu_disable = 0x7f10011e;

  public static final int com_menu_edit = 0x7f10011f;

  public static final int com_menu_export = 0x7f100120;

  public static final int com_menu_next = 0x7f100121;

  public static final int com_menu_open = 0x7f100122;

  public static final int com_menu_previous = 0x7f100123;

  public static final int com_menu_select = 0x7f100124;

  public static final int com_menu_selectall = 0x7f100125;

  public static final int com_menu_send = 0x7f100126;

  public static final int com_menu_sendbackup_2 = 0x7f100127;

  public static final int com_menu_settings_2 = 0x7f100128;

  public static final int com_menu_share = 0x7f100129;

  public static final int com_menu_sort = 0x7f10012a;

  public static final int com_menu_unselectall = 0x7f10012b;

  public static final int com_month_2 = 0x7f10012c;

  public static final int com_more = 0x7f10012d;

  public static final int com_moreInformation_2 = 0x7f10012e;

  public static final int com_nameFirst = 0x7f10012f;

  public static final int com_nameLast = 0x7f100130;

  public static final int com_nameLast_useFirst = 0x7f100131;

  public static final int com_nameLast_useFirst_summary = 0x7f100132;

  public static final int com_nameMiddle = 0x7f100133;

  public static final int com_name_2 = 0x7f100134;

  public static final int com_navigation_drawer_close = 0x7f100135;

  public static final int com_navigation_drawer_open = 0x7f100136;

  public static final int com_never_2 = 0x7f100137;

  public static final int com_newFile = 0x7f100138;

  public static final int com_new_2 = 0x7f100139;

  public static final int com_new_folder = 0x7f10013a;

  public static final int com_no = 0x7f10013b;

  public static final int com_noAlarmPermission = 0x7f10013c;

  public static final int com_noResults = 0x7f10013d;

  public static final int com_notNow_2 = 0x7f10013e;

  public static final int com_notSave1 = 0x7f10013f;

  public static final int com_notSave2 = 0x7f100140;

  public static final int com_notes_2 = 0x7f100141;

  public static final int com_number = 0x7f100142;

  public static final int com_options_2 = 0x7f100143;

  public static final int com_period_biannual = 0x7f100144;

  public static final int com_period_bimonthly = 0x7f100145;

  public static final int com_period_monthly = 0x7f100146;

  public static final int com_period_quarterly = 0x7f100147;

  public static final int com_period_weekly = 0x7f100148;

  public static final int com_period_yearly_2 = 0x7f100149;

  public static final int com_prefAddShortcut = 0x7f10014a;

  public static final int com_prefConfCategory_2 = 0x7f10014b;

  public static final int com_prefDBLocalCategory = 0x7f10014c;

  public static final int com_prefDBLocalFolderTip_2 = 0x7f10014d;

  public static final int com_prefDBLocalFolderTitle_2 = 0x7f10014e;

  public static final int com_prefDBOnlineAccountDefaultOff = 0x7f10014f;

  public static final int com_prefDBOnlineAccountDefaultTitle = 0x7f100150;

  public static final int com_prefDBOnlineAppFolderTitle = 0x7f100151;

  public static final int com_prefDBOnlineBackupClearSummary = 0x7f100152;

  public static final int com_prefDBOnlineCategory_2 = 0x7f100153;

  public static final int com_prefDBOnlineConfigTitle = 0x7f100154;

  public static final int com_prefDBOnlineConfigTitle2 = 0x7f100155;

  public static final int com_prefDateFirstDayTitle = 0x7f100156;

  public static final int com_prefDateFormatTitle = 0x7f100157;

  public static final int com_prefExportFolderTitle = 0x7f100158;

  public static final int com_prefExportTemplateFolder = 0x7f100159;

  public static final int com_prefExportTemplateFolder_Define = 0x7f10015a;

  public static final int com_prefHourFormatTitle = 0x7f10015b;

  public static final int com_prefLanguageCategory_2 = 0x7f10015c;

  public static final int com_prefLanguageDisplay = 0x7f10015d;

  public static final int com_prefLanguageDisplayCategory = 0x7f10015e;

  public static final int com_prefLanguageTitle_2 = 0x7f10015f;

  public static final int com_prefLanguageTranslateSummary = 0x7f100160;

  public static final int com_prefLanguageTranslateTitle_2 = 0x7f100161;

  public static final int com_record = 0x7f100162;

  public static final int com_recordsCount = 0x7f100163;

  public static final int com_reminder_permission = 0x7f100164;

  public static final int com_save = 0x7f100165;

  public static final int com_security = 0x7f100166;

  public static final int com_security_pin_incorrect = 0x7f100167;

  public static final int com_security_pin_insert = 0x7f100168;

  public static final int com_security_pin_insert_fingerprint = 0x7f100169;

  public static final int com_security_pin_new = 0x7f10016a;

  public static final int com_security_pin_new_confirm = 0x7f10016b;

  public static final int com_security_prefEnabledTitle = 0x7f10016c;

  public static final int com_security_prefFingerprintTitle = 0x7f10016d;

  public static final int com_security_prefTimelimitTitle = 0x7f10016e;

  public static final int com_security_prefWarning = 0x7f10016f;

  public static final int com_sep = 0x7f100170;

  public static final int com_sepHour_2 = 0x7f100171;

  public static final int com_serviceYear = 0x7f100172;

  public static final int com_shortcut_added = 0x7f100173;

  public static final int com_since = 0x7f100174;

  public static final int com_size = 0x7f100175;

  public static final int com_street = 0x7f100176;

  public static final int com_summaryOff_2 = 0x7f100177;

  public static final int com_summaryOn_2 = 0x7f100178;

  public static final int com_tapToDefine = 0x7f100179;

  public static final int com_tapToManage = 0x7f10017a;

  public static final int com_tapToOpen = 0x7f10017b;

  public static final int com_theme_appearance = 0x7f10017c;

  public static final int com_theme_appearance_dark = 0x7f10017d;

  public static final int com_theme_appearance_light = 0x7f10017e;

  public static final int com_theme_appearance_system = 0x7f10017f;

  public static final int com_thumbnails_update = 0x7f100180;

  public static final int com_time_date = 0x7f100181;

  public static final int com_time_hour = 0x7f100182;

  public static final int com_timelimit_minutes = 0x7f100183;

  public static final int com_timelimit_seconds = 0x7f100184;

  public static final int com_tip_2 = 0x7f100185;

  public static final int com_tryLater = 0x7f100186;

  public static final int com_try_again = 0x7f100187;

  public static final int com_try_again_later = 0x7f100188;

  public static final int com_view_grid = 0x7f100189;

  public static final int com_view_list = 0x7f10018a;

  public static final int com_year_2 = 0x7f10018b;

  public static final int com_yes = 0x7f10018c;

  public static final int common_google_play_services_enable_button = 0x7f10018d;

  public static final int common_google_play_services_enable_text = 0x7f10018e;

  public static final int common_google_play_services_enable_title = 0x7f10018f;

  public static final int common_google_play_services_install_button = 0x7f100190;

  public static final int common_google_play_services_install_text = 0x7f100191;

  public static final int common_google_play_services_install_title = 0x7f100192;

  public static final int common_google_play_services_notification_channel_name = 0x7f100193;

  public static final int common_google_play_services_notification_ticker = 0x7f100194;

  public static final int common_google_play_services_unknown_issue = 0x7f100195;

  public static final int common_google_play_services_unsupported_text = 0x7f100196;

  public static final int common_google_play_services_update_button = 0x7f100197;

  public static final int common_google_play_services_update_text = 0x7f100198;

  public static final int common_google_play_services_update_title = 0x7f100199;

  public static final int common_google_play_services_updating_text = 0x7f10019a;

  public static final int common_google_play_services_wear_update_text = 0x7f10019b;

  public static final int common_open_on_phone = 0x7f10019c;

  public static final int common_signin_button_text = 0x7f10019d;

  public static final int common_signin_button_text_long = 0x7f10019e;

  public static final int database_name = 0x7f10019f;

  /**
   * The es1_s4_ and es2_s4_ sets each carry eight names, including Month and Name. They share
   * their suffixes with the plain s4_ set, but each prefix maps to its own numbers, so the three
   * sets are not interchangeable.
   */
  public static final int es1_s4_BibleStudies = 0x7f1001a0;

  public static final int es1_s4_Comments = 0x7f1001a1;

  public static final int es1_s4_Hours = 0x7f1001a2;

  public static final int es1_s4_Month = 0x7f1001a3;

  public static final int es1_s4_Name = 0x7f1001a4;

  public static final int es1_s4_Placements = 0x7f1001a5;

  public static final int es1_s4_ReturnVisits = 0x7f1001a6;

  public static final int es1_s4_Video = 0x7f1001a7;

  public static final int es2_s4_BibleStudies = 0x7f1001a8;

  public static final int es2_s4_Comments = 0x7f1001a9;

  public static final int es2_s4_Hours = 0x7f1001aa;

  public static final int es2_s4_Month = 0x7f1001ab;

  public static final int es2_s4_Name = 0x7f1001ac;

  public static final int es2_s4_Placements = 0x7f1001ad;

  public static final int es2_s4_ReturnVisits = 0x7f1001ae;

  public static final int es2_s4_Video = 0x7f1001af;

  public static final int font_fontFamily_medium = 0x7f1001b0;

  public static final int gps_Toolmaps_install = 0x7f1001b1;

  public static final int gps_coordinates = 0x7f1001b2;

  public static final int gps_position = 0x7f1001b3;

  public static final int gps_position_clear = 0x7f1001b4;

  public static final int gps_position_cleared = 0x7f1001b5;

  public static final int gps_position_set = 0x7f1001b6;

  public static final int gps_useToolmaps = 0x7f1001b7;

  public static final int loc_Anointed = 0x7f1001b8;

  public static final int loc_Attach = 0x7f1001b9;

  public static final int loc_BaptismAge = 0x7f1001ba;

  public static final int loc_BaptismDate = 0x7f1001bb;

  public static final int loc_BaptismDate_short = 0x7f1001bc;

  public static final int loc_BibleStudies_short = 0x7f1001bd;

  public static final int loc_BibleStudy = 0x7f1001be;

  public static final int loc_BibleStudy2_plural = 0x7f1001bf;

  public static final int loc_BibleStudy_plural = 0x7f1001c0;

  public static final int loc_BirthAge = 0x7f1001c1;

  public static final int loc_BirthDate = 0x7f1001c2;

  public static final int loc_BirthDate_short = 0x7f1001c3;

  public static final int loc_CongregationFile = 0x7f1001c4;

  public static final int loc_Congregation_foreign = 0x7f1001c5;

  public static final int loc_ConstructionServant = 0x7f1001c6;

  public static final int loc_ConstructionServant_info = 0x7f1001c7;

  public static final int loc_ConstructionServant_plural = 0x7f1001c8;

  public static final int loc_Elder = 0x7f1001c9;

  public static final int loc_Elders_plural = 0x7f1001ca;

  public static final int loc_Elders_servants_plural = 0x7f1001cb;

  public static final int loc_Incarcerated = 0x7f1001cc;

  public static final int loc_Km = 0x7f1001cd;

  public static final int loc_Km_short = 0x7f1001ce;

  public static final int loc_Miles = 0x7f1001cf;

  public static final int loc_Miles_short = 0x7f1001d0;

  public static final int loc_Optional = 0x7f1001d1;

  public static final int loc_PioneerAux_continuous = 0x7f1001d2;

  public static final int loc_PioneerAux_plural = 0x7f1001d3;

  public static final int loc_PioneerRegSpe_plural = 0x7f1001d4;

  public static final int loc_PioneerReg_plural = 0x7f1001d5;

  public static final int loc_PioneerSpe_plural = 0x7f1001d6;

  public static final int loc_Placements = 0x7f1001d7;

  public static final int loc_Placements_short = 0x7f1001d8;

  public static final int loc_Publisher_active = 0x7f1001d9;

  public static final int loc_Publisher_new = 0x7f1001da;

  public static final int loc_Publisher_notBaptized_plural = 0x7f1001db;

  public static final int loc_Publisher_only = 0x7f1001dc;

  public static final int loc_Publishers_Incarcerated = 0x7f1001dd;

  public static final int loc_Publishers_active_plural = 0x7f1001de;

  public static final int loc_Publishers_blind = 0x7f1001df;

  public static final int loc_Publishers_deaf = 0x7f1001e0;

  public static final int loc_Publishers_inactive = 0x7f1001e1;

  public static final int loc_Publishers_other = 0x7f1001e2;

  public static final int loc_Publishers_reactivated = 0x7f1001e3;

  public static final int loc_Reported = 0x7f1001e4;

  public static final int loc_Reported_abrev = 0x7f1001e5;

  public static final int loc_ReturnVisit = 0x7f1001e6;

  public static final int loc_ReturnVisit_plural = 0x7f1001e7;

  public static final int loc_ReturnVisits_short = 0x7f1001e8;

  public static final int loc_S1 = 0x7f1001e9;

  public static final int loc_S10_data = 0x7f1001ea;

  public static final int loc_S10_territories_notworked = 0x7f1001eb;

  public static final int loc_S10_territories_total = 0x7f1001ec;

  public static final int loc_S1_Excel = 0x7f1001ed;

  public static final int loc_S21 = 0x7f1001ee;

  public static final int loc_S21_Excel = 0x7f1001ef;

  public static final int loc_S21_Total = 0x7f1001f0;

  public static final int loc_S21_Total_group = 0x7f1001f1;

  public static final int loc_S3_Excel = 0x7f1001f2;

  public static final int loc_S4 = 0x7f1001f3;

  public static final int loc_S88 = 0x7f1001f4;

  public static final int loc_Servant = 0x7f1001f5;

  public static final int loc_Servants_plural = 0x7f1001f6;

  public static final int loc_SimpleText = 0x7f1001f7;

  public static final int loc_Video = 0x7f1001f8;

  public static final int loc_Video_short = 0x7f1001f9;

  public static final int loc_activity = 0x7f1001fa;

  public static final int loc_activity_analyse = 0x7f1001fb;

  public static final int loc_activity_analyse_pioneer = 0x7f1001fc;

  public static final int loc_adjustments = 0x7f1001fd;

  public static final int loc_adjustments_adding1 = 0x7f1001fe;

  public static final int loc_adjustments_adding2 = 0x7f1001ff;

  public static final int loc_adjustments_help1 = 0x7f100200;

  public static final int loc_adjustments_help2 = 0x7f100201;

  public static final int loc_adjustments_help3 = 0x7f100202;

  /**
   * The age strings come in _one/_other pairs (months, then years) like the file and import
   * results. Each member of a pair is a plain string with its own ID.
   */
  public static final int loc_ageMonth_one = 0x7f100203;

  public static final int loc_ageMonth_other = 0x7f100204;

  public static final int loc_ageYear_one = 0x7f100205;

  public static final int loc_ageYear_other = 0x7f100206;

  public static final int loc_analysis_report = 0x7f100207;

  public static final int loc_analysis_report_congregation = 0x7f100208;

  /**
   * loc_app_name at 0x7f100209 and app_name at 0x7f100048 are distinct resources.
   */
  public static final int loc_app_name = 0x7f100209;

  public static final int loc_application = 0x7f10020a;

  public static final int loc_application_plural = 0x7f10020b;

  public static final int loc_attendance = 0x7f10020c;

  public static final int loc_attendance_add_short = 0x7f10020d;

  public static final int loc_attendance_group = 0x7f10020e;

  /**
   * Names ending in _plural are ordinary string resources too. The suffix does not make them
   * count-aware.
   */
  public static final int loc_average_plural = 0x7f10020f;

  public static final int loc_baptized_brothers_plural = 0x7f100210;

  public static final int loc_baptized_in = 0x7f100211;

  public static final int loc_baptized_publisher_plural = 0x7f100212;

  public static final int loc_blind = 0x7f100213;

  public static final int loc_changedTo = 0x7f100214;

  public static final int loc_changes_plural = 0x7f100215;

  public static final int loc_check_report = 0x7f100216;

  public static final int loc_circuit_overseer = 0x7f100217;

  public static final int loc_congregation = 0x7f100218;

  public static final int loc_congregationOther = 0x7f100219;

  public static final int loc_congregationOther_question = 0x7f10021a;

  public static final int loc_contact_emergency = 0x7f10021b;

  public static final int loc_dateNotUnique = 0x7f10021c;

  public static final int loc_deaf = 0x7f10021d;

  public static final int loc_deaf_plural = 0x7f10021e;

  public static final int loc_define_date = 0x7f10021f;

  public static final int loc_delayed_1week = 0x7f100220;

  public static final int loc_dueAverageMonth = 0x7f100221;

  public static final int loc_dueHours = 0x7f100222;

  public static final int loc_dueHours_short = 0x7f100223;

  public static final int loc_dueMonths = 0x7f100224;

  public static final int loc_excel = 0x7f100225;

  public static final int loc_excel_share = 0x7f100226;

  public static final int loc_forSorting = 0x7f100227;

  public static final int loc_gender_female = 0x7f100228;

  public static final int loc_gender_male = 0x7f100229;

  public static final int loc_hasAdjustments = 0x7f10022a;

  public static final int loc_import_ServiceGroup = 0x7f10022b;

  public static final int loc_inactive = 0x7f10022c;

  public static final int loc_inactive_new = 0x7f10022d;

  public static final int loc_inactive_plural = 0x7f10022e;

  public static final int loc_info = 0x7f10022f;

  public static final int loc_irregular = 0x7f100230;

  public static final int loc_irregular_plural = 0x7f100231;

  public static final int loc_longProcess2 = 0x7f100232;

  public static final int loc_longProcess_background = 0x7f100233;

  public static final int loc_longProcess_interrupt = 0x7f100234;

  public static final int loc_longProcess_interrupting = 0x7f100235;

  public static final int loc_meeting_attendance = 0x7f100236;

  public static final int loc_meeting_attendance2 = 0x7f100237;

  public static final int loc_meeting_attendance_report = 0x7f100238;

  public static final int loc_meeting_groups_plural = 0x7f100239;

  public static final int loc_meeting_midweek = 0x7f10023a;

  public static final int loc_meeting_weekend = 0x7f10023b;

  public static final int loc_meetings = 0x7f10023c;

  public static final int loc_meetings_midweek = 0x7f10023d;

  public static final int loc_meetings_midweek_abrev = 0x7f10023e;

  public static final int loc_meetings_weekend = 0x7f10023f;

  public static final int loc_meetings_weekend_abrev = 0x7f100240;

  public static final int loc_menu_complete = 0x7f100241;

  public static final int loc_menu_contacts = 0x7f100242;

  public static final int loc_menu_groupby = 0x7f100243;

  public static final int loc_menu_names = 0x7f100244;

  public static final int loc_missionaries_plural = 0x7f100245;

  public static final int loc_missionary_abrev = 0x7f100246;

  public static final int loc_missionary_short = 0x7f100247;

  public static final int loc_month_close = 0x7f100248;

  public static final int loc_month_closed = 0x7f100249;

  public static final int loc_month_closed_not = 0x7f10024a;

  public static final int loc_month_open = 0x7f10024b;

  public static final int loc_month_opened = 0x7f10024c;

  public static final int loc_month_previous = 0x7f10024d;

  public static final int loc_months_last12 = 0x7f10024e;

  public static final int loc_months_last24 = 0x7f10024f;

  public static final int loc_months_last36 = 0x7f100250;

  public static final int loc_months_last6 = 0x7f100251;

  public static final int loc_months_lastMonths6 = 0x7f100252;

  public static final int loc_months_lastYear1 = 0x7f100253;

  public static final int loc_months_lastYear2 = 0x7f100254;

  public static final int loc_months_lastYear3 = 0x7f100255;

  public static final int loc_moved_congregation = 0x7f100256;

  public static final int loc_newly_baptized = 0x7f100257;

  public static final int loc_newly_baptized_plural = 0x7f100258;

  public static final int loc_pdf = 0x7f100259;

  public static final int loc_pdf_share = 0x7f10025a;

  public static final int loc_phoneHome = 0x7f10025b;

  public static final int loc_phoneMobile = 0x7f10025c;

  public static final int loc_phoneNumber = 0x7f10025d;

  public static final int loc_phoneWork = 0x7f10025e;

  public static final int loc_prefDistance_Km = 0x7f10025f;

  public static final int loc_prefDistance_Miles = 0x7f100260;

  public static final int loc_prefExportConfSignature = 0x7f100261;

  public static final int loc_prefExportConfSizeHeader = 0x7f100262;

  public static final int loc_prefExportConfSizeRemark = 0x7f100263;

  public static final int loc_prefExportS1Title = 0x7f100264;

  public static final int loc_prefExportS21Title = 0x7f100265;

  public static final int loc_prefExportS88Title = 0x7f100266;

  public static final int loc_prefFields_Distance = 0x7f100267;

  public static final int loc_prefReportsSendTextSummary2 = 0x7f100268;

  public static final int loc_province_state = 0x7f100269;

  public static final int loc_ready_import = 0x7f10026a;

  public static final int loc_reinstated = 0x7f10026b;

  public static final int loc_reinstated_plural = 0x7f10026c;

  /**
   * loc_reminder_left_one and loc_reminder_left_other follow the same split. There is no single ID
   * that covers both counts.
   */
  public static final int loc_reminder_left_one = 0x7f10026d;

  public static final int loc_reminder_left_other = 0x7f10026e;

  public static final int loc_reminder_message = 0x7f10026f;

  public static final int loc_reminder_send = 0x7f100270;

  public static final int loc_reminder_title = 0x7f100271;

  public static final int loc_removed = 0x7f100272;

  public static final int loc_removed_dates = 0x7f100273;

  public static final int loc_removed_plural = 0x7f100274;

  public static final int loc_report = 0x7f100275;

  public static final int loc_report_Monthly = 0x7f100276;

  public static final int loc_report_already_exist1 = 0x7f100277;

  public static final int loc_report_already_exist2 = 0x7f100278;

  public static final int loc_report_already_exist3 = 0x7f100279;

  public static final int loc_report_average_plural = 0x7f10027a;

  public static final int loc_report_first = 0x7f10027b;

  public static final int loc_report_last = 0x7f10027c;

  public static final int loc_report_pionner_not = 0x7f10027d;

  public static final int loc_report_plural = 0x7f10027e;

  public static final int loc_report_previous_1 = 0x7f10027f;

  public static final int loc_reports_no = 0x7f100280;

  public static final int loc_reports_turnedDue_plural = 0x7f100281;

  public static final int loc_reports_turnedIN_plural = 0x7f100282;

  public static final int loc_secretary = 0x7f100283;

  public static final int loc_send_message = 0x7f100284;

  public static final int loc_service = 0x7f100285;

  public static final int loc_serviceRecord = 0x7f100286;

  public static final int loc_timeAhead_short = 0x7f100287;

  public static final int loc_turnOff_notification = 0x7f100288;

  public static final int loc_warning_midweek = 0x7f100289;

  public static final int loc_warning_weekend = 0x7f10028a;

  public static final int loc_week_number = 0x7f10028b;

  /**
   * meetings_midweek and meetings_weekend are separate from loc_meetings_midweek and
   * loc_meetings_weekend at 0x7f10023d and 0x7f10023f.
   */
  public static final int meetings_midweek = 0x7f10028c;

  public static final int meetings_weekend = 0x7f10028d;

  public static final int online_backup_config = 0x7f10028e;

  public static final int online_backup_saved = 0x7f10028f;

  public static final int pdf_autosize = 0x7f100290;

  public static final int pdf_convertToPDF1 = 0x7f100291;

  public static final int pdf_convertToPDF2 = 0x7f100292;

  public static final int pdf_convertToPDF3 = 0x7f100293;

  public static final int pdf_hasNoField = 0x7f100294;

  public static final int pdf_notDefined = 0x7f100295;

  public static final int pdf_notRecognized_send = 0x7f100296;

  public static final int pdf_notRecognized_title = 0x7f100297;

  public static final int pdf_prefExportConfSize = 0x7f100298;

  public static final int pdf_prefExportConfSummary = 0x7f100299;

  public static final int pdf_prefExportConfTitle = 0x7f10029a;

  public static final int pdf_prefExportPDFSummary1 = 0x7f10029b;

  public static final int pdf_prefExportPDFSummary2 = 0x7f10029c;

  public static final int pdf_prefExportResetSummary = 0x7f10029d;

  public static final int pdf_prefExportResetTitle = 0x7f10029e;

  public static final int pdf_recommended_form1 = 0x7f10029f;

  public static final int pdf_recommended_form2 = 0x7f1002a0;

  public static final int pdf_recommended_form3 = 0x7f1002a1;

  public static final int pdf_recommended_form4 = 0x7f1002a2;

  public static final int pdf_recommended_form5 = 0x7f1002a3;

  public static final int pdf_recommended_form6 = 0x7f1002a4;

  /**
   * The pt_s1_2020_ entries mirror the s1_2020_ suffixes one for one, with 21 names each, but
   * every one has its own value. For example, pt_s1_2020_ActivePublishers is 0x7f1002a5 and
   * s1_2020_ActivePublishers is 0x7f10032c.
   */
  public static final int pt_s1_2020_ActivePublishers = 0x7f1002a5;

  public static final int pt_s1_2020_AuxiliaryBibleStudies = 0x7f1002a6;

  public static final int pt_s1_2020_AuxiliaryHours = 0x7f1002a7;

  public static final int pt_s1_2020_AuxiliaryPlacements = 0x7f1002a8;

  public static final int pt_s1_2020_AuxiliaryReporting = 0x7f1002a9;

  public static final int pt_s1_2020_AuxiliaryReturnVisits = 0x7f1002aa;

  public static final int pt_s1_2020_AuxiliaryVideos = 0x7f1002ab;

  public static final int pt_s1_2020_AverageMeeting = 0x7f1002ac;

  public static final int pt_s1_2020_PublishersBibleStudies = 0x7f1002ad;

  public static final int pt_s1_2020_PublishersHours = 0x7f1002ae;

  public static final int pt_s1_2020_PublishersPlacements = 0x7f1002af;

  public static final int pt_s1_2020_PublishersReporting = 0x7f1002b0;

  public static final int pt_s1_2020_PublishersReturnVisits = 0x7f1002b1;

  public static final int pt_s1_2020_PublishersVideos = 0x7f1002b2;

  public static final int pt_s1_2020_RegularBibleStudies = 0x7f1002b3;

  public static final int pt_s1_2020_RegularHours = 0x7f1002b4;

  public static final int pt_s1_2020_RegularPlacements = 0x7f1002b5;

  public static final int pt_s1_2020_RegularReporting = 0x7f1002b6;

  public static final int pt_s1_2020_RegularReturnVisits = 0x7f1002b7;

  public static final int pt_s1_2020_RegularVideos = 0x7f1002b8;

  public static final int pt_s1_2020_Secretary = 0x7f1002b9;

  public static final int pub_GDPR = 0x7f1002ba;

  public static final int pub_GDPR_1 = 0x7f1002bb;

  public static final int pub_GDPR_2 = 0x7f1002bc;

  public static final int pub_GDPR_Europe = 0x7f1002bd;

  public static final int pub_Publisher = 0x7f1002be;

  public static final int pub_Publisher_deletings1 = 0x7f1002bf;

  public static final int pub_Publisher_deletings2 = 0x7f1002c0;

  public static final int pub_Publisher_plural = 0x7f1002c1;

  public static final int pub_ServiceGroup = 0x7f1002c2;

  public static final int pub_ServiceGroup_plural = 0x7f1002c3;

  /**
   * ref_sepHourEnd_2 is the only ref_ name. It sorts between pub_ and rpt_, which fixes its value
   * at 0x7f1002c4.
   */
  public static final int ref_sepHourEnd_2 = 0x7f1002c4;

  public static final int rpt_ApprovedAssignments = 0x7f1002c5;

  public static final int rpt_ApprovedAssignments_short = 0x7f1002c6;

  public static final int rpt_LegacyFields_pref = 0x7f1002c7;

  public static final int rpt_Pioneer = 0x7f1002c8;

  public static final int rpt_PioneerAux = 0x7f1002c9;

  public static final int rpt_PioneerAux_abrev = 0x7f1002ca;

  public static final int rpt_PioneerReg = 0x7f1002cb;

  public static final int rpt_PioneerReg_abrev = 0x7f1002cc;

  public static final int rpt_PioneerSpe = 0x7f1002cd;

  public static final int rpt_PioneerSpe_abrev = 0x7f1002ce;

  public static final int rpt_Pioneer_abrev = 0x7f1002cf;

  public static final int rpt_PreachingWork = 0x7f1002d0;

  public static final int rpt_Publisher = 0x7f1002d1;

  public static final int rpt_RoundContent1 = 0x7f1002d2;

  public static final int rpt_RoundContent2 = 0x7f1002d3;

  public static final int rpt_RoundDown = 0x7f1002d4;

  public static final int rpt_RoundNot = 0x7f1002d5;

  public static final int rpt_RoundNotContent = 0x7f1002d6;

  public static final int rpt_RoundReport = 0x7f1002d7;

  public static final int rpt_RoundUp = 0x7f1002d8;

  public static final int rpt_Rounding = 0x7f1002d9;

  public static final int rpt_RunBackground_Prevent_Timer = 0x7f1002da;

  public static final int rpt_S4_Excel = 0x7f1002db;

  public static final int rpt_S4_Tip = 0x7f1002dc;

  public static final int rpt_S4_export = 0x7f1002dd;

  public static final int rpt_S4_share = 0x7f1002de;

  public static final int rpt_SMS = 0x7f1002df;

  public static final int rpt_SendReport = 0x7f1002e0;

  public static final int rpt_ServiceReport = 0x7f1002e1;

  public static final int rpt_SimpleText = 0x7f1002e2;

  public static final int rpt_TheocraticSchool = 0x7f1002e3;

  public static final int rpt_TheocraticSchool_short = 0x7f1002e4;

  public static final int rpt_Timer = 0x7f1002e5;

  public static final int rpt_Total = 0x7f1002e6;

  public static final int rpt_and = 0x7f1002e7;

  public static final int rpt_average = 0x7f1002e8;

  public static final int rpt_credit = 0x7f1002e9;

  public static final int rpt_credit_granted = 0x7f1002ea;

  public static final int rpt_credit_limited = 0x7f1002eb;

  public static final int rpt_credit_limited_no = 0x7f1002ec;

  public static final int rpt_delayed_1day = 0x7f1002ed;

  public static final int rpt_email = 0x7f1002ee;

  public static final int rpt_email_share = 0x7f1002ef;

  public static final int rpt_email_short = 0x7f1002f0;

  public static final int rpt_everyDay = 0x7f1002f1;

  public static final int rpt_goal = 0x7f1002f2;

  public static final int rpt_goal_none = 0x7f1002f3;

  public static final int rpt_goal_pioneer = 0x7f1002f4;

  public static final int rpt_goal_result = 0x7f1002f5;

  public static final int rpt_goal_result_missed = 0x7f1002f6;

  public static final int rpt_goal_result_reached = 0x7f1002f7;

  public static final int rpt_ministry = 0x7f1002f8;

  public static final int rpt_ministry_abrev = 0x7f1002f9;

  public static final int rpt_option_Other = 0x7f1002fa;

  public static final int rpt_option_PreachingWork = 0x7f1002fb;

  public static final int rpt_option_creditLimited = 0x7f1002fc;

  public static final int rpt_option_creditLimitless = 0x7f1002fd;

  public static final int rpt_perMonth = 0x7f1002fe;

  public static final int rpt_perYear = 0x7f1002ff;

  public static final int rpt_planned = 0x7f100300;

  public static final int rpt_prefConfRemindReportOff = 0x7f100301;

  public static final int rpt_prefConfRemindReportOn = 0x7f100302;

  public static final int rpt_prefConfRemindReportPermission = 0x7f100303;

  public static final int rpt_prefConfRemindReportTitle = 0x7f100304;

  public static final int rpt_prefConfReports = 0x7f100305;

  public static final int rpt_prefConfReports_tip = 0x7f100306;

  public static final int rpt_prefFields_NotUsed = 0x7f100307;

  public static final int rpt_prefReportsAttach = 0x7f100308;

  public static final int rpt_prefReportsMessage = 0x7f100309;

  public static final int rpt_prefReportsMessageBeginDefault = 0x7f10030a;

  public static final int rpt_prefReportsMessageBeginTitle = 0x7f10030b;

  public static final int rpt_prefReportsMessageEndDefault = 0x7f10030c;

  public static final int rpt_prefReportsMessageEndTitle = 0x7f10030d;

  public static final int rpt_prefReportsSend = 0x7f10030e;

  public static final int rpt_prefReportsSendTextSummary2 = 0x7f10030f;

  public static final int rpt_schedule = 0x7f100310;

  public static final int rpt_secretary_app = 0x7f100311;

  public static final int rpt_secretary_share = 0x7f100312;

  public static final int rpt_tapToSend = 0x7f100313;

  public static final int rpt_timeAhead = 0x7f100314;

  public static final int rpt_timeAheadMonth = 0x7f100315;

  public static final int rpt_timeAheadYear = 0x7f100316;

  public static final int rpt_timeDelayed = 0x7f100317;

  public static final int rpt_timeDelayedMonth = 0x7f100318;

  public static final int rpt_timeDelayedYear = 0x7f100319;

  public static final int rpt_timePaused = 0x7f10031a;

  public static final int rpt_timeStarted = 0x7f10031b;

  public static final int rpt_time_2 = 0x7f10031c;

  public static final int rpt_time_hour_2_plural = 0x7f10031d;

  public static final int rpt_time_minutes_2 = 0x7f10031e;

  public static final int rpt_toPause = 0x7f10031f;

  public static final int rpt_toStart = 0x7f100320;

  /**
   * The ru_s4_ set has only six names and no Month or Name entry. Code that fetches Month or Name
   * by building a name from a prefix finds nothing under ru_s4_.
   */
  public static final int ru_s4_BibleStudies = 0x7f100321;

  public static final int ru_s4_Comments = 0x7f100322;

  public static final int ru_s4_Hours = 0x7f100323;

  public static final int ru_s4_Placements = 0x7f100324;

  public static final int ru_s4_ReturnVisits = 0x7f100325;

  public static final int ru_s4_Video = 0x7f100326;

  /**
   * The s1_2019_ set holds only those five header fields. The totals for that layout come from the
   * s1_2020_ names.
   */
  public static final int s1_2019_City = 0x7f100327;

  public static final int s1_2019_CongregationName = 0x7f100328;

  public static final int s1_2019_CongregationNumber = 0x7f100329;

  public static final int s1_2019_MonthYear = 0x7f10032a;

  public static final int s1_2019_ProvinceOrState = 0x7f10032b;

  /**
   * The s1_2020_ set has 21 names. Besides the header-free totals it includes Placements,
   * ReturnVisits and Videos entries for publishers, auxiliary and regular groups.
   */
  public static final int s1_2020_ActivePublishers = 0x7f10032c;

  public static final int s1_2020_AuxiliaryBibleStudies = 0x7f10032d;

  public static final int s1_2020_AuxiliaryHours = 0x7f10032e;

  public static final int s1_2020_AuxiliaryPlacements = 0x7f10032f;

  public static final int s1_2020_AuxiliaryReporting = 0x7f100330;

  public static final int s1_2020_AuxiliaryReturnVisits = 0x7f100331;

  public static final int s1_2020_AuxiliaryVideos = 0x7f100332;

  public static final int s1_2020_AverageMeeting = 0x7f100333;

  public static final int s1_2020_PublishersBibleStudies = 0x7f100334;

  public static final int s1_2020_PublishersHours = 0x7f100335;

  public static final int s1_2020_PublishersPlacements = 0x7f100336;

  public static final int s1_2020_PublishersReporting = 0x7f100337;

  public static final int s1_2020_PublishersReturnVisits = 0x7f100338;

  public static final int s1_2020_PublishersVideos = 0x7f100339;

  public static final int s1_2020_RegularBibleStudies = 0x7f10033a;

  public static final int s1_2020_RegularHours = 0x7f10033b;

  public static final int s1_2020_RegularPlacements = 0x7f10033c;

  public static final int s1_2020_RegularReporting = 0x7f10033d;

  public static final int s1_2020_RegularReturnVisits = 0x7f10033e;

  public static final int s1_2020_RegularVideos = 0x7f10033f;

  public static final int s1_2020_Secretary = 0x7f100340;

  /**
   * The s1_2023_ set has no Placements, ReturnVisits, Videos or PublishersHours names. A lookup
   * built from an s1_2020_ suffix for one of those fields has no s1_2023_ counterpart. This set
   * also carries the header fields (City, CongregationName and so on) that s1_2020_ lacks.
   */
  public static final int s1_2023_ActivePublishers = 0x7f100341;

  public static final int s1_2023_AuxiliaryBibleStudies = 0x7f100342;

  public static final int s1_2023_AuxiliaryHours = 0x7f100343;

  public static final int s1_2023_AuxiliaryReporting = 0x7f100344;

  public static final int s1_2023_AverageMeeting = 0x7f100345;

  public static final int s1_2023_City = 0x7f100346;

  /**
   * s1_2023_City_2 is a separate resource from s1_2023_City, one value apart. The same applies to
   * CongregationName_2.
   */
  public static final int s1_2023_City_2 = 0x7f100347;

  public static final int s1_2023_CongregationName = 0x7f100348;

  public static final int s1_2023_CongregationName_2 = 0x7f100349;

  public static final int s1_2023_CongregationNumber = 0x7f10034a;

  public static final int s1_2023_MonthYear = 0x7f10034b;

  public static final int s1_2023_ProvinceOrState = 0x7f10034c;

  public static final int s1_2023_PublishersBibleStudies = 0x7f10034d;

  public static final int s1_2023_PublishersReporting = 0x7f10034e;

  public static final int s1_2023_RegularBibleStudies = 0x7f10034f;

  public static final int s1_2023_RegularHours = 0x7f100350;

  public static final int s1_2023_RegularReporting = 0x7f100351;

  public static final int s1_2023_Secretary = 0x7f100352;

  /**
   * The unversioned s1_ names cover the same five header fields as s1_2019_: City,
   * CongregationName, CongregationNumber, MonthYear and ProvinceOrState.
   */
  public static final int s1_City = 0x7f100353;

  public static final int s1_CongregationName = 0x7f100354;

  public static final int s1_CongregationNumber = 0x7f100355;

  public static final int s1_MonthYear = 0x7f100356;

  public static final int s1_ProvinceOrState = 0x7f100357;

  /**
   * The s21_2019_ set has a remark name for each of the twelve months plus Average and Total. It
   * also has count columns (Hours, HoursAverage, Place, RV, Studies, Video) that the later s21
   * sets do not.
   */
  public static final int s21_2019_Anointed = 0x7f100358;

  public static final int s21_2019_DateImmersed = 0x7f100359;

  public static final int s21_2019_DateOfBirth = 0x7f10035a;

  public static final int s21_2019_Elder = 0x7f10035b;

  public static final int s21_2019_Female = 0x7f10035c;

  public static final int s21_2019_Hours = 0x7f10035d;

  public static final int s21_2019_HoursAverage = 0x7f10035e;

  public static final int s21_2019_Male = 0x7f10035f;

  public static final int s21_2019_MinisterialServant = 0x7f100360;

  public static final int s21_2019_Name = 0x7f100361;

  public static final int s21_2019_OtherSheep = 0x7f100362;

  public static final int s21_2019_Place = 0x7f100363;

  public static final int s21_2019_RV = 0x7f100364;

  public static final int s21_2019_RegularPioneer = 0x7f100365;

  public static final int s21_2019_RemarksApril = 0x7f100366;

  public static final int s21_2019_RemarksAugust = 0x7f100367;

  public static final int s21_2019_RemarksAverage = 0x7f100368;

  public static final int s21_2019_RemarksDecember = 0x7f100369;

  public static final int s21_2019_RemarksFebruary = 0x7f10036a;

  public static final int s21_2019_RemarksJanuary = 0x7f10036b;

  public static final int s21_2019_RemarksJuly = 0x7f10036c;

  public static final int s21_2019_RemarksJune = 0x7f10036d;

  public static final int s21_2019_RemarksMarch = 0x7f10036e;

  public static final int s21_2019_RemarksMay = 0x7f10036f;

  public static final int s21_2019_RemarksNovember = 0x7f100370;

  public static final int s21_2019_RemarksOctober = 0x7f100371;

  public static final int s21_2019_RemarksSeptember = 0x7f100372;

  public static final int s21_2019_RemarksTotal = 0x7f100373;

  public static final int s21_2019_ServiceYear = 0x7f100374;

  public static final int s21_2019_Studies = 0x7f100375;

  public static final int s21_2019_Video = 0x7f100376;

  /**
   * The s21_2021_1_ set has the identity and status fields only, with no remarks or count names.
   */
  public static final int s21_2021_1_Anointed = 0x7f100377;

  public static final int s21_2021_1_DateImmersed = 0x7f100378;

  public static final int s21_2021_1_DateOfBirth = 0x7f100379;

  public static final int s21_2021_1_Elder = 0x7f10037a;

  public static final int s21_2021_1_Female = 0x7f10037b;

  public static final int s21_2021_1_Male = 0x7f10037c;

  public static final int s21_2021_1_MinisterialServant = 0x7f10037d;

  public static final int s21_2021_1_Name = 0x7f10037e;

  public static final int s21_2021_1_OtherSheep = 0x7f10037f;

  public static final int s21_2021_1_RegularPioneer = 0x7f100380;

  public static final int s21_2021_1_ServiceYear = 0x7f100381;

  /**
   * The s21_2023_ set adds Missionary and SpecialPioneer, which no older s21 set has. Its only
   * per-month remark name is RemarksSeptember; the rest is reduced to TotalHours and TotalRemarks.
   */
  public static final int s21_2023_Anointed = 0x7f100382;

  public static final int s21_2023_DateImmersed = 0x7f100383;

  public static final int s21_2023_DateOfBirth = 0x7f100384;

  public static final int s21_2023_Elder = 0x7f100385;

  public static final int s21_2023_Female = 0x7f100386;

  public static final int s21_2023_Male = 0x7f100387;

  public static final int s21_2023_MinisterialServant = 0x7f100388;

  /**
   * s21_2023_Missionary has no match in the s21_2019_ or s21_2021_1_ sets.
   */
  public static final int s21_2023_Missionary = 0x7f100389;

  public static final int s21_2023_Name = 0x7f10038a;

  public static final int s21_2023_OtherSheep = 0x7f10038b;

  public static final int s21_2023_RegularPioneer = 0x7f10038c;

  public static final int s21_2023_RemarksSeptember = 0x7f10038d;

  public static final int s21_2023_ServiceYear = 0x7f10038e;

  public static final int s21_2023_SpecialPioneer = 0x7f10038f;

  public static final int s21_2023_TotalHours = 0x7f100390;

  public static final int s21_2023_TotalRemarks = 0x7f100391;

  /**
   * The s4_23_ set adds Ministry and has no Placements, ReturnVisits or Video names. The plain s4_
   * set below has those three but no Ministry.
   */
  public static final int s4_23_BibleStudies = 0x7f100392;

  public static final int s4_23_Comments = 0x7f100393;

  public static final int s4_23_Hours = 0x7f100394;

  public static final int s4_23_Ministry = 0x7f100395;

  public static final int s4_23_Month = 0x7f100396;

  public static final int s4_23_Name = 0x7f100397;

  /**
   * The plain s4_ set has eight names. It shares suffixes with es1_s4_ and es2_s4_, but its values
   * start at 0x7f100398.
   */
  public static final int s4_BibleStudies = 0x7f100398;

  public static final int s4_Comments = 0x7f100399;

  public static final int s4_Hours = 0x7f10039a;

  public static final int s4_Month = 0x7f10039b;

  public static final int s4_Name = 0x7f10039c;

  public static final int s4_Placements = 0x7f10039d;

  public static final int s4_ReturnVisits = 0x7f10039e;

  public static final int s4_Video = 0x7f10039f;

  /**
   * search_menu_title and the overflow name after it sort last because 's' followed by 'e' and 't'
   * come after every s1_, s21_ and s4_ name.
   */
  public static final int search_menu_title = 0x7f1003a0;

  /**
   * This is the last entry. Its offset is 0x3a1, which is 929, so the class holds 930 constants,
   * positions 0 to 929. None of the values is 0, so 0 can never collide with any of these IDs.
   */
  public static final int status_bar_notification_info_overflow = 0x7f1003a1;

  /**
   * Access goes through the class name only, for example R$string.app_name. The constructor being
   * private means no instance ever exists.
   */
  private R$string() {}
}
