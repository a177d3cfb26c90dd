/*
 * Public-field holder for a type code, its title and a count, all set by the constructor.
 */
package com.jalvazo.liketime.bean;

public class TodoTimeTypeBean {

    public int type;
    public String title;
    public int number;

    public TodoTimeTypeBean(int type, String title, int number) {
        this.type = type;
        this.title = title;
        this.number = number;
    }
}
