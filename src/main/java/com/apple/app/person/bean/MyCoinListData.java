/*
 * Serializable container for coin records: a total plus a list of entries with reason, int coin
 * amount and long creation time. MyCoinAdapter renders each entry and treats a create value of 0
 * as having no date.
 */
package com.apple.app.person.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的学币记录
 */
public class MyCoinListData implements Serializable {

    /**
     * Stored on its own, not derived from the size of coin_list.
     */
    private int total;
    private List<MyCoinData> coin_list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MyCoinData> getCoin_list() {
        return coin_list;
    }

    public void setCoin_list(List<MyCoinData> coin_list) {
        this.coin_list = coin_list;
    }

    public class MyCoinData implements Serializable {

        private String reason;
        private int coin_num;
        private long create;

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getCoin_num() {
            return coin_num;
        }

        public void setCoin_num(int coin_num) {
            this.coin_num = coin_num;
        }

        public long getCreate() {
            return create;
        }

        public void setCreate(long create) {
            this.create = create;
        }
    }
}
