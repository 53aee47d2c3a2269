/*
 * Holds an HTTP user name and password, reached through the lazily created shared instance from
 * get() or set with chainable setters. The public constructors make separate objects that get()
 * never returns.
 */
package com.webank.mbank.web.debug;

public class NetConfig {
    private String userName;
    private String password;
    private static NetConfig instance;
    public NetConfig(){
    }
    /**
     * Creates the shared instance on first call; later calls return that same object, so
     * credentials set through it are seen by every caller of get().
     */
    public static NetConfig get(){
        if(instance == null){
            instance = new NetConfig();
        }
        return instance;
    }

    public NetConfig(String userName,String password){
        this.userName = userName;
        this.password = password;
    }
    public String getUserName(){
        return userName;
    }
    public String getPassword(){
        return password;
    }
    public NetConfig userName(String userName){
        this.userName = userName;
        return this;
    }
    public NetConfig password(String password){
        this.password = password;
        return this;
    }
}
