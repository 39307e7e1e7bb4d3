package com.service.secretary;

import app.security.auth.SecureBaseActivity;

/**
 * The publishers of a group, to open, choose or act on.
 */
public class PublisherListActivity extends SecureBaseActivity {
}
