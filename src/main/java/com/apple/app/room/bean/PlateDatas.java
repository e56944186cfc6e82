/*
 * Describes one classroom unit as a title plus an ordered list of sections, each section holding a
 * name and its words; every word carries its text, an audio string and a translation. The levels
 * nest as non-static inner classes, so a word keeps a reference to its section and a section to
 * the unit, and serializing a word writes the whole chain above it. There is no logic beyond
 * getters and setters.
 */
package com.apple.app.room.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 课堂单元的板块集合
 */
public class PlateDatas implements Serializable {

    private String unit_title;
    private List<PlateData> plate_list;

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public List<PlateData> getPlate_list() {
        return plate_list;
    }

    public void setPlate_list(List<PlateData> plate_list) {
        this.plate_list = plate_list;
    }

    /**
     * 板块
     */
    public class PlateData implements Serializable {

        private String plate_name;
        private List<UnitData> word_list;

        public String getPlate_name() {
            return plate_name;
        }

        public void setPlate_name(String plate_name) {
            this.plate_name = plate_name;
        }

        public List<UnitData> getWord_list() {
            return word_list;
        }

        public void setWord_list(List<UnitData> word_list) {
            this.word_list = word_list;
        }

        /**
         * 单词
         */
        public class UnitData implements Serializable {

            private String word;
            /**
             * Stored as given, with no check of its form.
             */
            private String audio;
            private String translation;

            public String getWord() {
                return word;
            }

            public void setWord(String word) {
                this.word = word;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public String getTranslation() {
                return translation;
            }

            public void setTranslation(String translation) {
                this.translation = translation;
            }
        }
    }
}
