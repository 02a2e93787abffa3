/*
 * Holds a group name and a user count through plain getters and setters.
 */
package com.valmemex.risala.groups.db;

public class GroupPojo {
    private String groupName;
    /**
     * Boxed Integer: stays null until set, and unboxing null throws.
     */
    private Integer noofuser;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Integer getNoofuser() {
        return noofuser;
    }

    public void setNoofuser(Integer noofuser) {
        this.noofuser = noofuser;
    }
}
