/*
 * Read-only holder pairing a ScratchEntity with a nested ShareInfoBean of share message, picture,
 * title, URL and ad picture URL. Neither field has a setter.
 */
package com.taltavex.entity;

import java.io.Serializable;

public class PaySuccessInfoEntity implements Serializable {
    private ScratchEntity scratchCardInfo;

    public ScratchEntity getScratchCardInfo() {
        return scratchCardInfo;
    }

    private ShareInfoBean shareInfo;


    public ShareInfoBean getShareInfo() {
        return shareInfo;
    }

    /**
     * Static nested, so it needs no outer instance. It must be Serializable itself for the outer
     * Serializable class to serialize while this field is set.
     */
    public static class ShareInfoBean implements Serializable {
        private String shareMsg;
        private String sharePic;
        private String shareTitle;
        private String shareUrl;
        private String adPicUrl;

        public String getAdPicUrl() {
            return adPicUrl;
        }

        public String getShareMsg() {
            return shareMsg;
        }

        public String getSharePic() {
            return sharePic;
        }

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareUrl() {
            return shareUrl;
        }
    }

}
