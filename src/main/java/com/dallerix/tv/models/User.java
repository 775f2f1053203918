package com.dallerix.tv.models;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The account as the server returns it. id -1 means unknown. expirationDate holds unix seconds as
 * digits, "0" for none. favorites is keyed by FavoriteType values. token is kept locally only.
 */
public class User {
    /**
     * Stays -1 until the server supplies an id, so -1 means the account is not known yet.
     */
    private long id = -1;
    private String username;
    private String password;
    private String status;
    private String expirationDate = "0";
    /**
     * Starts as an empty map, so Utils can look up a new User's favorites without a null check.
     */
    private HashMap<String, ArrayList<Long>> favorites = new HashMap<>();
    private String token;

    public User() {

    }

    /**
     * Sets only the credentials; id stays -1 and expirationDate stays "0" until account info
     * arrives.
     */
    public User(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStatus() {
        return status;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public HashMap<String, ArrayList<Long>> getFavorites() {
        return favorites;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
