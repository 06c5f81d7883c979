package com.baidu.iknow.core.model;

import java.io.Serializable;

/**
 * Serializable picture entry of a comment, with id, pid, type and src.
 */
public class CommentPicItem implements Serializable {

    public String id;

    public String pid;

    public String type;

    public String src;

    private static final long serialVersionUID = 1L;

}
