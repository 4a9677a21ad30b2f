/*
 * Holds a username, password and prefix index as public mutable fields, all set by the single
 * constructor.
 */
package com.zendeto.androidlelibrary.config;

public class HarborCredentials {
    public String Username;
    public String Password;
    public int Prefix_Index;
    public HarborCredentials(String username, String password, int prefix) {
        this.Username = username;
        this.Password = password;
        this.Prefix_Index = prefix;
    }
}
