/*
 * Fixed string keys kept in one place so every user shares one spelling.
 */
package com.valmemex.risala.groups.db;

public class IntentKeys {
    
    public static final String LISTTYPERECEIVER = "listtypereceiver";
    public static final String LISTTYPESENDER = "listtypesender";
    public static final String GROUPNAME =  "groupname";
    public static final String APINAME = "apiname";
}
