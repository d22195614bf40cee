/*
 * Holds a member-page reply: ret and text, plus a DataEntity with an is_end int and a list of
 * ContactsDetailEntity users. This is the same user type that GroupSelectContactsEntity carries.
 */
package com.privomex.form.entity.chat;

import java.util.List;

public class GroupMembersEntity {
    private int ret;
    private String text;
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        /**
         * A plain int. The code attaches no meaning to its values, and it reads 0 when never set.
         */
        private int is_end;
        private List<ContactsDetailEntity> users;

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public List<ContactsDetailEntity> getUsers() {
            return users;
        }

        public void setUsers(List<ContactsDetailEntity> users) {
            this.users = users;
        }
    }
}
