/*
 * Groups two event types as static nested classes. ShareResult carries a tag, a function name and
 * a success flag. login.ThirdLoginEvent carries five strings set one by one. Neither holds a
 * reference to an outer instance, so both can be created on their own.
 */
package com.privomex.form.event;

public class ShareEvents {
    /**
     * The tag is fixed at construction. functionName and success are set afterwards, and stay null
     * and false if never set.
     */
    public static class ShareResult {
        private String tag;
        private String functionName;
        /**
         * False by default, so a result whose setSuccess was never called reads as unsuccessful.
         */
        private boolean success;
    
        public ShareResult(String tag) {
            this.tag = tag;
        }
    
        public String getTag() {
            return tag;
        }
    
        public String getFunctionName() {
            return functionName;
        }
    
        public void setFunctionName(String functionName) {
            this.functionName = functionName;
        }
    
        public boolean isSuccess() {
            return success;
        }
    
        public void setSuccess(boolean success) {
            this.success = success;
        }
    }
    
    /** 命名空间：调用方按 event.ShareEvents.login.ThirdLoginEvent 引用（包 event.ShareEvents 会与本类重名） */
    public static class login {
        /**
         * All five fields are Strings that stay null until set; nothing here checks that any of
         * them is present.
         */
        public static class ThirdLoginEvent {
            private String from;
            private String channel;
            private String openId;
            private String unionId;
            private String nickName;
    
            public String getFrom() {
                return from;
            }
    
            public void setFrom(String from) {
                this.from = from;
            }
    
            public String getChannel() {
                return channel;
            }
    
            public void setChannel(String channel) {
                this.channel = channel;
            }
    
            public String getOpenId() {
                return openId;
            }
    
            public void setOpenId(String openId) {
                this.openId = openId;
            }
    
            public String getUnionId() {
                return unionId;
            }
    
            public void setUnionId(String unionId) {
                this.unionId = unionId;
            }
    
            public String getNickName() {
                return nickName;
            }
    
            public void setNickName(String nickName) {
                this.nickName = nickName;
            }
        }
    }
}
