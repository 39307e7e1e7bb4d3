/*
 * Holds a prefix, a name and a suffix and joins them into one piece of SQL.
 */
package app.db;

import app.text.StringUtils;

public class SqlFragment {
	public final String prefix; public final String name, suffix;
	public SqlFragment(String prefix, String name, String suffix) {
		// A non-empty prefix gets a trailing dot, so t becomes t., while a null or empty prefix
		// becomes an empty string.
		this.prefix = StringUtils.isEmpty(prefix) ? "" : prefix.concat(".");
		this.name = name;
		this.suffix = suffix;
	}
    @Override
    public String toString() {
    	return prefix+name+suffix;
    }
}
