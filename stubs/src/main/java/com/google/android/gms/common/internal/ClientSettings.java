// Stand-in for com.google.android.gms.common.internal.ClientSettings (Play services): the
// settings a service client is built with; the code only passes it on.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
