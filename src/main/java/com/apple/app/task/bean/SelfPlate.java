/*
 * An empty Serializable class with no fields or methods.
 */
package com.apple.app.task.bean;

import java.io.Serializable;

public class SelfPlate implements Serializable{
}
