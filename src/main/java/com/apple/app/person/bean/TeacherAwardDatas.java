/*
 * Carries an int status code plus one data object with an int coin count and a list of records;
 * each record holds a reason string, a long value and an int coin amount. It holds data only: the
 * count is stored as given and never derived from the list.
 */
package com.apple.app.person.bean;

import java.util.List;

public class TeacherAwardDatas {

    private int error_code;
    private TeacherAwardData data;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public TeacherAwardData getData() {
        return data;
    }

    public void setData(TeacherAwardData data) {
        this.data = data;
    }

    public class TeacherAwardData {
        private int coin_count;
        private List<TeacherAwardListData> record_list;

        public int getCoin_count() {
            return coin_count;
        }

        public void setCoin_count(int coin_count) {
            this.coin_count = coin_count;
        }

        public List<TeacherAwardListData> getRecord_list() {
            return record_list;
        }

        public void setRecord_list(List<TeacherAwardListData> record_list) {
            this.record_list = record_list;
        }

        /**
         * An inner class of an inner class, so an instance needs a TeacherAwardData, which itself
         * needs a TeacherAwardDatas.
         */
        public class TeacherAwardListData {
            private String reason;
            /**
             * Stored as a long; no conversion is applied on get or set.
             */
            private long create;
            private int coin_num;

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public long getCreate() {
                return create;
            }

            public void setCreate(long create) {
                this.create = create;
            }

            public int getCoin_num() {
                return coin_num;
            }

            public void setCoin_num(int coin_num) {
                this.coin_num = coin_num;
            }
        }

    }

}
