/*
 * Groups a list of SelfTaskData entries under a name and a done flag held as a string. The getter
 * returns the stored list itself, so changes made through it change this object.
 */
package com.apple.app.task.bean;

import java.io.Serializable;
import java.util.List;

public class SelfPlateSortData implements Serializable {

    private String name;
    private String isDone;
    private List<SelfTaskData> taskDatas;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIsDone() {
        return isDone;
    }

    public void setIsDone(String isDone) {
        this.isDone = isDone;
    }

    public List<SelfTaskData> getTaskDatas() {
        return taskDatas;
    }

    public void setTaskDatas(List<SelfTaskData> taskDatas) {
        this.taskDatas = taskDatas;
    }
}
