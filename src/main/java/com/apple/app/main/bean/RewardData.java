/*
 * Serializable record for one leaderboard entry, holding id, name, image and coin count as
 * strings. Nothing is parsed or checked, so coin_num must be parsed by the caller before any
 * numeric use.
 */
package com.apple.app.main.bean;

import java.io.Serializable;

/**
 * 排行榜
 */
public class RewardData implements Serializable {

    private String id;
    private String name;
    private String image;
    private String coin_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }
}
