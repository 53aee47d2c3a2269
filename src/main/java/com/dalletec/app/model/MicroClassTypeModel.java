/*
 * Holds one category's fields as Strings, with setters for all of them and getters only for id and
 * name. depth and weight keep numbers as text, so ordering by them needs parsing first, because
 * "10" sorts before "9" as a string.
 */
package com.dalletec.app.model;

/** One course category. */
public class MicroClassTypeModel {
    private String code;
    private String depth;
    private String description;
    private String groupId;
    private String icon;
    private String id;
    private String name;
    private String path;
    private String weight;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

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

    public void setPath(String path) {
        this.path = path;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
