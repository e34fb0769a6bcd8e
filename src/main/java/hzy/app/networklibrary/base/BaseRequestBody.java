/*
 * Nested static classes with public fields, one per call shape, which the Gson converter of
 * HttpClient writes as JSON under the same field names.
 */
package hzy.app.networklibrary.base;

/**
 * JSON bodies of the POST calls in API. Fields left null are not sent.
 */
public class BaseRequestBody {

    /**
     * userId, id and operationTypes are boxed Integer rather than int, so like the String fields
     * they can stay null and be left out of the JSON; a primitive int would always be written, as
     * 0 when unset.
     */
    public static class ChatRoomInfo {
        public String chatRoomId;
        public String toUserId;
        public String isAgree;
        public String applyUserId;
        public String wheatBit;
        public String noticeText;
        public String wheatServingType;
        public String catId;
        public Integer userId;
        public Integer id;
        public Integer operationTypes;
        public String redPacketConfigId;
        public String num;
        public String redPacketId;
        public String content;
        public String backgroundUrl;
        public String backpackId;
        public String price;
        public String giftId;
        public String type;
    }

    public static class DeleteChatInfo {
        public String receiveUserId;
        public String familyId;
        public String msgType;
        public String content;
    }

    public static class JiazuInfo {
        public String familyId;
    }

    public static class JinengInfo {
        public String skillType;
    }

    // Bodies of API calls that no screen makes yet.
    public static class LoginBody {
        public String account;
        public String password;
    }

    /**
     * With no fields, this body and the other empty ones below are written as {}.
     */
    public static class RegisterBody {
    }

    public static class SendCodeBody {
    }

    public static class BindPhoneBody {
    }

    public static class JubaoBody {
    }

    public static class UpdateUserInfo {
    }

    public static class ChongzhiVipInfo {
    }

    public static class GuanzhuInfo {
        public String toUserId;
    }

    public static class FabuShequInfo {
        public String postId;
        public String content;
    }
}
