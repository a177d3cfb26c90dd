/*
 * Public-field carrier of an int type code, an image path, a DecDay and a Note.
 */
package com.jalvazo.liketime.bean;

import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.domain.Note;

public class UploadBean {

    public int type;

    public String imagePath;
    public DecDay decDay;
    public Note note;
}
