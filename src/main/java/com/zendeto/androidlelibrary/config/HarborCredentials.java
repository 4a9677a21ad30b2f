package com.zendeto.androidlelibrary.config;

/**
 * A username and password, plus the prefix index passed to the constructor.
 */
public class HarborCredentials {
    public String Username;
    public String Password;
    public int Prefix_Index;
    public HarborCredentials(String u, String p, int prefix) {
        this.Username = u;
        this.Password = p;
        this.Prefix_Index = prefix;
    }
}
