/*
 * Declares the app's backend HTTP contract for Retrofit. Each method binds one relative endpoint
 * to an HTTP verb and a way of sending its arguments, and declares the typed payload that arrives
 * wrapped in BaseResponse inside an RxJava 1 Observable. Arguments travel in three forms: @Body
 * objects built from BaseRequestBody's nested classes and written by the configured converter,
 * @Field pairs in form-encoded bodies, and @Query pairs on the URL. Paged lists take page and
 * size, and size defaults to a companion constant. Beyond those constants the interface holds no
 * state, and no request leaves the device until a returned Observable is subscribed.
 */
package hzy.app.networklibrary.base

import hzy.app.networklibrary.basbean.ChatInfoBean
import hzy.app.networklibrary.basbean.DataInfoBean
import hzy.app.networklibrary.basbean.GiftListInfoBean
import hzy.app.networklibrary.basbean.JPushBean
import hzy.app.networklibrary.basbean.JinengInfoBean
import hzy.app.networklibrary.basbean.JueweiInfoBean
import hzy.app.networklibrary.basbean.KindInfoBean
import hzy.app.networklibrary.basbean.LoginInfoBean
import hzy.app.networklibrary.basbean.NotifyListInfoBean
import hzy.app.networklibrary.basbean.PayInfoBean
import hzy.app.networklibrary.basbean.PersonInfoBean
import hzy.app.networklibrary.basbean.ResultBean
import hzy.app.networklibrary.basbean.UpgradeInfoBean
import hzy.app.networklibrary.base.BaseRequestBody.BindPhoneBody
import hzy.app.networklibrary.base.BaseRequestBody.ChatRoomInfo
import hzy.app.networklibrary.base.BaseRequestBody.ChongzhiVipInfo
import hzy.app.networklibrary.base.BaseRequestBody.DeleteChatInfo
import hzy.app.networklibrary.base.BaseRequestBody.FabuShequInfo
import hzy.app.networklibrary.base.BaseRequestBody.GuanzhuInfo
import hzy.app.networklibrary.base.BaseRequestBody.JiazuInfo
import hzy.app.networklibrary.base.BaseRequestBody.JinengInfo
import hzy.app.networklibrary.base.BaseRequestBody.JubaoBody
import hzy.app.networklibrary.base.BaseRequestBody.LoginBody
import hzy.app.networklibrary.base.BaseRequestBody.RegisterBody
import hzy.app.networklibrary.base.BaseRequestBody.SendCodeBody
import hzy.app.networklibrary.base.BaseRequestBody.UpdateUserInfo
import hzy.app.networklibrary.bean.CardInfoBean

import java.text.DecimalFormat
import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import rx.Observable

interface API {
    /**
     * The constants live in the companion so they can be read as API.PAGE_SIZE and used as
     * parameter defaults inside the interface itself. The Int ones are const val, so the compiler
     * copies their values into every use site, and changing one means rebuilding the code that
     * reads it.
     */
    companion object {
        /**
         * These small page sizes only take effect when a caller passes them as size. For example,
         * getGoodListByCategoryId(id, 1, API.PAGE_SIZE_FOUR) sends size=4 instead of the default
         * 10.
         */
        const val PAGE_SIZE_TWO = 2
        const val PAGE_SIZE_THREE = 3
        const val PAGE_SIZE_FOUR = 4
        const val PAGE_SIZE_FIVE = 5
        const val PAGE_SIZE_SIX = 6
        /**
         * This is the default size for vodReplyList, so loading replies asks for 7 per page.
         * vodCommentList calls the same getPostCommentList path with PAGE_SIZE, so the two
         * requests differ only in size and parameter order.
         */
        const val PAGE_SIZE_SEVEN = 7
        /**
         * It is declared after SEVEN, but each constant is independent, so the order has no
         * effect. Passing it as size requests a single record per page.
         */
        const val PAGE_SIZE_ONE = 1
        /**
         * This is the default size for most paged methods here. For example, roomList(null, 1)
         * drops keyWord because it is null and sends page=1&size=10. Changing this value changes
         * the page length of every method that leaves size unspecified.
         */
        const val PAGE_SIZE = 10
        /**
         * No method in this interface uses 15 as a default, so it only applies when a caller
         * passes it as size explicitly.
         */
        const val PAGE_SIZE_15 = 15
        /**
         * Passing this as size asks for 100 entries in one request. For example, heimingdanList(1,
         * API.PAGE_SIZE_HUNDRED) sends page=1&size=100.
         */
        const val PAGE_SIZE_HUNDRED = 100
        const val DURATION = 100

        /**
         * This shared formatter always writes six fraction digits, padding with zeros and rounding
         * half-even. For example, format(116.4) gives "116.400000" and format(39.9042137) gives
         * "39.904214". Its separator and digits come from the default locale's symbols.
         * DecimalFormat keeps mutable state and is not synchronized, so using this one instance
         * from several threads at once needs outside locking.
         */
        val formatLatLon = DecimalFormat("0.000000")
    }

    /**
     * 用户登录
     */
    @POST("app/auth/toLogin/v1_0_0")
    fun login(@Body login: LoginBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 获取当前用户信息
     */
    @GET("app/api/user/getPresentUserInfo/v1_0_0")
    fun userInfoMine(): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 注册
     */
    @POST("app/auth/toRegister/v1_0_0")
    fun register(@Body register: RegisterBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * This is a form-encoded POST: the three Ints become an application/x-www-form-urlencoded
     * body. For example, collectVod(5, 12, 1) sends userId=5&objectId=12&objectType=1. None of the
     * parameters is nullable, so all three fields are always present. The path has no version
     * segment but is still resolved against the same base URL as the versioned paths. The payload
     * is a ResultBean, the same type careUser, likeVod and likeComment return.
     */
    @FormUrlEncoded
    @POST("collect/collectVideo")
    fun collectVod(
        @Field("userId") userId: Int,
        @Field("objectId") objectId: Int,
        @Field("objectType") objectType: Int

    ): Observable<BaseResponse<ResultBean>>

    /**
     * userId is nullable. With a value, the body is userId=<value>. With null, Retrofit drops the
     * field, so the POST goes out as a form body with no pairs. The payload is a plain String
     * inside BaseResponse, so there is no structured result to read.
     */
    @FormUrlEncoded
    @POST("user/forwardUser")
    fun vodZhuanfa(
        @Field("userId") userId: Int?

    ): Observable<BaseResponse<String>>

    /**
     * type defaults to null, so a Kotlin call getUpgradeInfo() sends the form with no type field,
     * while getUpgradeInfo(2) sends type=2. Java callers see no default and must pass a value or
     * null themselves. The payload is a single UpgradeInfoBean, not a list.
     */
    @FormUrlEncoded
    @POST("common/getAppVersion")
    fun getUpgradeInfo(
        @Field("type") type: Int? = null

    ): Observable<BaseResponse<UpgradeInfoBean>>

    /**
     * This takes the same RegisterBody type as register and returns LoginInfoBean like login and
     * register. One body class and one response type therefore serve these account calls, so any
     * field added to or removed from RegisterBody changes what both register and updatePwd send.
     */
    @POST("app/auth/toUpdPassword/v1_0_0")
    fun updatePwd(@Body vo: RegisterBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * This GET has no arguments and no paging, so one call returns every KindInfoBean the server
     * puts in the list. KindInfoBean is also the element type for vipList, zuanshiList,
     * jintiaoList and zhaocaimaoKindList, so changes to that bean affect all of them.
     */
    @GET("app/api/common/getSlideshowList")
    fun getBannerList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>


    /**
     * 获取人脸识别认证id
     */
    @POST("realPeopleAuth/getCertifyId")
    @FormUrlEncoded
    fun getRenlianshibieToken(
        @Field("cretName") cretName: String,
        @Field("cretNo") cretNo: String,
        @Field("metaInfo") metaInfo: String

    ): Observable<BaseResponse<CardInfoBean>>

    /**
     * 获取人脸识别结果
     */
    @POST("realPeopleAuth/callback")
    @FormUrlEncoded
    fun getRenlianResult(
        @Field("certifyId") certifyId: String
    ): Observable<BaseResponse<CardInfoBean>>

    /**
     * 获取聊天室 礼物列表
     */
    @GET("app/api/chatRoom/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListChatRoom(): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * 获取私信 礼物列表
     */
    @GET("app/api/message/getGiftAndCategoryList/v1_0_0")
    fun getGiftListAndKindListMessage(): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * 获取摊位 背包分类列表
     */
    @GET("app/api/duobaoCourt/getUserBackpackCategoryList/v1_0_0")
    fun getGiftListAndKindListTanwei(): Observable<BaseResponse<ArrayList<GiftListInfoBean>>>

    /**
     * 获取商城 商品分类列表
     */
    @GET("app/api/mall/getMallGoodsCategoryList/v1_0_0")
    fun getCategoryListGood(
        @Query("queryGoods") queryGoods: Boolean,

    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>


    /**
     * 获取商城某分类下的商品列表
     */
    @GET("app/api/mall/getMallGoodsByCategoryId/v1_0_0")
    fun getGoodListByCategoryId(
        @Query("categoryId") categoryId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取背包  商品列表
     */
    @GET("app/api/mall/getUserBackpackGoodsList/v1_0_0")
    fun getBeibaoListByCategoryId(
        @Query("categoryId") categoryId: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 投诉
     */
    @POST("app/api/common/submitReport/v1_0_0")
    fun jubao(@Body vo: JubaoBody): Observable<BaseResponse<String>>

    /**
     * 发送验证码
     */
    @POST("app/api/common/sendSmsCode/v1_0_0")
    fun sendCode(@Body body: SendCodeBody): Observable<BaseResponse<String>>

    /**
     * 发送旧手机验证码
     */
    @POST("app/api/user/toOldPhoneSendUpdPhoneCheckCode/v1_0_0")
    fun sendCodeYuanshouji(): Observable<BaseResponse<String>>

    /**
     * 绑定手机号
     */
    @POST("app/api/user/bindingPhone/v1_0_0")
    fun bindPhone(@Body body: BindPhoneBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 修改绑定手机号
     */
    @POST("app/api/user/updBindingPhone/v1_0_0")
    fun updateBindPhone(@Body body: BindPhoneBody): Observable<BaseResponse<LoginInfoBean>>

    /**
     * 获取用户信息
     */
    @GET("app/api/user/viewUserInformation/v1_0_0")
    fun userInfo(
        @Query("viewUserId") viewUserId: Int
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 搜索用户
     */
    @GET("app/api/user/getUserListByKeyword/v1_0_0")
    fun searchPersonList(
        @Query("keyword") keyword: String?,
        @Query("page") page: Int?,
        @Query("isQueryIsomerism") isQueryIsomerism: Int? = null,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * The UpdateUserInfo body is written by the Retrofit converter. The reply carries only a
     * String, not a PersonInfoBean, so updated profile data has to be read back with userInfoMine
     * or userInfo after this call succeeds.
     */
    @POST("app/api/user/updUserInfo/v1_0_0")
    fun updateUserInfo(
        @Body vo: UpdateUserInfo
    ): Observable<BaseResponse<String>>

    /**
     * 创建房间
     */
    @POST("app/api/chatRoom/createChatRoom/v1_0_0")
    fun createRoom(@Body vo: ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 修改房间
     */
    @POST("app/api/chatRoom/updateChatRoomInfo/v1_0_0")
    fun updateRoom(@Body vo: ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 修改房间公告
     */
    @POST("app/api/chatRoom/updNotice/v1_0_0")
    fun updateRoomGonggao(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取最后创建的房间信息
     */
    @GET("app/api/chatRoom/getUserLastCreateChatRoomInfo/v1_0_0")
    fun roomInfoLast(): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取房间详情
     */
    @GET("app/api/chatRoom/getChatRoomDetails/v1_0_0")
    fun roomInfo(
        @Query("chatRoomId") chatRoomId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取房间列表
     */
    @GET("app/api/chatRoom/getChatRoomList/v1_0_0")
    fun roomList(
        @Query("keyWord") keyWord: String?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取房间人员
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserList/v1_0_0")
    fun userListByRoomId(
        @Query("chatRoomId") chatRoomId: Int?,
        @Query("queryAdmin") queryAdmin: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>


    /**
     * 发送聊天室消息
     */
    @POST("app/api/chatRoom/chatRoomSendMsg/v1_0_0")
    fun sendChatRoomMsg(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取腾讯云应用sig
     */
    @POST("app/api/chatRoom/createTencentCloudImUserSig/v1_0_0")
    fun getUserSig(): Observable<BaseResponse<String>>

    /**
     * 房间禁言
     */
    @POST("app/api/chatRoom/bannedToPostUser/v1_0_0")
    fun jinyanYonghu(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 解除房间禁言
     */
    @POST("app/api/chatRoom/relieveBannedToPostUser/v1_0_0")
    fun jiechuyinyan(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 房间设置管理员
     */
    @POST("app/api/chatRoom/addAdmin/v1_0_0")
    fun addGuanliyuan(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 取消房间管理员
     */
    @POST("app/api/chatRoom/delAdmin/v1_0_0")
    fun removeGuanliyuan(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 关闭房间
     */
    @POST("app/api/chatRoom/closeChatRoom/v1_0_0")
    fun guanbiRoom(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 踢除房间
     */
    @POST("app/api/chatRoom/kickOutChatRoom/v1_0_0")
    fun tichuFangjian(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 切换麦位
     */
    @POST("app/api/chatRoom/switchoverWheatBit/v1_0_0")
    fun qiehuanmaiwei(@Body body: ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 发送惊喜
     */
    @POST("app/api/chatRoom/giveGifts/v1_0_0")
    fun sendGiftChatRoom(@Body body: ChatRoomInfo): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    /**
     * 获取惊喜墙
     */
    @GET("app/api/user/getUserReceiveGiftList/v1_0_0")
    fun shoudaoGiftList(
        @Query("viewUserId") viewUserId: Int?,
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 获取坐骑
     */
    @GET("app/api/user/getUserMountList/v1_0_0")
    fun zuoqiList(
        @Query("viewUserId") viewUserId: Int?,
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<GiftListInfoBean.GiftListBean>>>

    /**
     * 发送惊喜
     */
    @POST("app/api/message/giveGifts/v1_0_0")
    fun sendGiftMessage(@Body body: ChatRoomInfo): Observable<BaseResponse<GiftListInfoBean.GiftListBean>>

    /**
     * 发送红包
     */
    @POST("app/api/chatRoom/sendRedPacket/v1_0_0")
    fun sendHongbaoChatRoom(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 领取红包
     */
    @POST("app/api/chatRoom/drawDownRedPacket/v1_0_0")
    fun lingquHongbaoChatRoom(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取红包信息
     */
    @GET("app/api/chatRoom/getRedPacketDetails/v1_0_0")
    fun getHongbaoInfo(
        @Query("redPacketId") redPacketId: Int
    ): Observable<BaseResponse<KindInfoBean>>

    /**
     * chatRoomId is a non-null Int, so it is always sent; for example,
     * getChatRoomZaixianPersonNum(88) requests the path with ?chatRoomId=88. The count is declared
     * as String, unlike getCpNum and qiandao, which declare Int. Callers that need arithmetic must
     * parse it, and Kotlin's toInt throws NumberFormatException on non-numeric text.
     */
    @GET("app/api/chatRoom/getChatRoomOnlineUserCount/v1_0_0")
    fun getChatRoomZaixianPersonNum(
        @Query("chatRoomId") chatRoomId: Int
    ): Observable<BaseResponse<String>>

    /**
     * There are no parameters and no paging. The elements are plain Strings rather than beans, so
     * each entry reaches the caller exactly as the converter reads it from the JSON array.
     */
    @GET("app/api/chatRoom/getChatRoomBackgroundList/v1_0_0")
    fun roomBgList(): Observable<BaseResponse<ArrayList<String>>>


    /**
     * 申请上麦
     */
    @POST("app/api/chatRoom/oneselfWheatServing/v1_0_0")
    fun shenqingShangmai(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 用户同意或拒绝上麦邀请
     */
    @POST("app/api/chatRoom/userAgreeOrRefuseWheatServing/v1_0_0")
    fun shangmaiTongyiJujue(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>


    /**
     * 修改上麦模式
     */
    @POST("app/api/chatRoom/updWheatServingType/v1_0_0")
    fun updateShangmaiMoshi(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 上麦申请审核
     */
    @POST("app/api/chatRoom/agreeOrRefuseUserWheatServingApply/v1_0_0")
    fun shangmaiShenhe(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 下麦
     */
    @POST("app/api/chatRoom/oneselfThreshing/v1_0_0")
    fun xiamai(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 开麦闭麦
     */
    @POST("app/api/chatRoom/oneselfOpenMicOrBlanking/v1_0_0")
    fun kaimaibimai(@Body body: ChatRoomInfo): Observable<BaseResponse<String>>

    /**
     * 邀请上麦
     */
    @POST("app/api/chatRoom/inviteWheatServing/v1_0_0")
    fun yaoqingShangmai(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 管理员把用户抱下麦
     */
    @POST("app/api/chatRoom/adminThreshing/v1_0_0")
    fun downMicrophoneByAdmin(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 管理员给用户闭麦
     */
    @POST("app/api/chatRoom/adminBlanking/v1_0_0")
    fun blanking(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 管理员给用户开麦
     */
    @POST("app/api/chatRoom/adminOpenMic/v1_0_0")
    fun cancelBlanking(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 获取招财猫列表
     */
    @GET("app/api/chatRoom/getLuckyCatList/v1_0_0")
    fun zhaocaimaoKindList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 获取招财猫召唤记录
     */
    @GET("app/api/chatRoom/getUserLuckyCatSummonRecordsList/v1_0_0")
    fun zhaohuanJiluList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 召唤招财猫
     */
    @POST("app/api/chatRoom/summonLuckyCat/v1_0_0")
    fun zhaohuanZhaocaimao(@Body body: ChatRoomInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 集市定价规则
     */
    @GET("app/api/duobaoCourt/getMarketPricingRule/v1_0_0")
    fun getDingjiaGuize(): Observable<BaseResponse<String>>

    /**
     * 获取协议内容
     */
    @GET("app/api/common/getHtmlContentByType/v1_0_0")
    fun getXieyi(@Query("type") type: Int): Observable<BaseResponse<String>>

    /**
     * 申请cp
     */
    @POST("app/api/cp/applyAddFriend/v1_0_0")
    fun addCp(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 申请拜师
     */
    @POST("app/api/cp/toBaiShi/v1_0_0")
    fun addBaishi(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 申请收徒
     */
    @POST("app/api/cp/toAcceptStudents/v1_0_0")
    fun addShoutu(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * page and size are nullable Ints. Passing null for page drops it from the URL and leaves only
     * size=10, and passing null for size drops size as well. Entries are PersonInfoBean. The
     * matching action is shenheBaishi, which posts a ChatRoomInfo body to handleBaiShiApply under
     * the same cp segment.
     */
    @GET("app/api/cp/getBaiShiApplyList/v1_0_0")
    fun newBaishiList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * This follows the same paging rules as newBaishiList: a null page or size is omitted, and
     * size otherwise defaults to PAGE_SIZE. Its entries are handled through shenheCp, which posts
     * to handleMakeProposal, the counterpart of this getMakeProposalApplyList path.
     */
    @GET("app/api/cp/getMakeProposalApplyList/v1_0_0")
    fun newCpList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * This is the third list with the same shape as newBaishiList and newCpList; only the path
     * differs. Entries returned here are handled through shenheShoutu, which posts a ChatRoomInfo
     * body to handleAcceptStudentsApply.
     */
    @GET("app/api/cp/getAcceptStudentsApplyList/v1_0_0")
    fun newShoutuList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 拜师申请处理
     */
    @POST("app/api/cp/handleBaiShiApply/v1_0_0")
    fun shenheBaishi(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 收徒申请处理
     */
    @POST("app/api/cp/handleAcceptStudentsApply/v1_0_0")
    fun shenheShoutu(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * cp申请处理
     */
    @POST("app/api/cp/handleMakeProposal/v1_0_0")
    fun shenheCp(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * cp列表
     */
    @GET("app/api/cp/getCpList/v1_0_0")
    fun cpList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 获取用户的cp信息
     */
    @GET("app/api/cp/getUserCpInfo/v1_0_0")
    fun userInfoCp(
        @Query("viewUserId") viewUserId: Int,
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 获取用户的师徒信息
     */
    @GET("app/api/cp/getUserTeacherPupil/v1_0_0")
    fun userInfoShitu(
        @Query("viewUserId") viewUserId: Int,
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * cp配置信息
     */
    @GET("app/api/cp/getMakeProposalConfigInfo/v1_0_0")
    fun cpConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * 拜师配置信息
     */
    @GET("app/api/cp/getBaiShiConfigInfo/v1_0_0")
    fun baishiConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * 收徒配置信息
     */
    @GET("app/api/cp/getAcceptStudentsConfigInfo/v1_0_0")
    fun shoutuConfigInfo(): Observable<BaseResponse<KindInfoBean>>

    /**
     * cp总数
     */
    @GET("app/api/cp/getSumCpCount/v1_0_0")
    fun getCpNum(): Observable<BaseResponse<Int>>

    /**
     * 联系客服，获取用户
     */
    @GET("app/api/message/getServiceUserId/v1_0_0")
    fun getKefuPersonId(): Observable<BaseResponse<String>>

    /**
     * 私信列表
     */
    @GET("app/api/message/getPrivateLetterList/v1_0_0")
    fun chatList(
        @Query("page") page: Int,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 临时私信列表
     */
    @GET("app/api/message/getTemporarilyPrivateLetterList/v1_0_0")
    fun chatListLinshi(
        @Query("page") page: Int,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 世界聊天记录
     */
    @GET("app/api/worldChat/getWorldChatRecordList/v1_0_0")
    fun chatListShijie(
        @Query("page") page: Int,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 聊天记录
     */
    @GET("app/api/message/getChattingRecordsList/v1_0_0")
    fun chatJiluList(
        @Query("receiveUserId") receiveUserId: String,
        @Query("page") page: Int,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 家族聊天记录
     */
    @GET("app/api/message/getFamilyChattingRecordsList/v1_0_0")
    fun chatJiluListByFamilyId(
        @Query("familyId") familyId: String,
        @Query("page") page: Int,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<ChatInfoBean>>>

    /**
     * 获取系统消息详情
     */
    @GET("app/api/message/getAppSysMsgDetails/v1_0_0")
    fun xitongxiaoxiInfo(
        @Query("msgId") msgId: Int
    ): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * 系统消息列表
     */
    @GET("app/api/message/getAppSysMsgList/v1_0_0")
    fun xitongxiaoxiList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<NotifyListInfoBean>>>


    /**
     * 获取系统消息未读数量
     */
    @GET("app/api/message/getSysMsgNoReadCount/v1_0_0")
    fun xitongxiaoxiUnreadNum(): Observable<BaseResponse<NotifyListInfoBean>>

    /**
     * 使用背包物品
     */
    @POST("app/api/user/useBackpackGoods/v1_0_0")
    fun shiyongDaoju(@Body body: ChatRoomInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 取消使用背包物品
     */
    @POST("app/api/user/notUseBackpackGoods/v1_0_0")
    fun bushiyongDaoju(@Body body: ChatRoomInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 集市商品列表
     */
    @GET("app/api/duobaoCourt/getDuobaoCourtMarketList/v1_0_0")
    fun jishiGoodList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 集市出售列表
     */
    @GET("app/api/duobaoCourt/getUserSellDuobaoCourtMarketList/v1_0_0")
    fun jishiChushouList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 上架中商品列表
     */
    @GET("app/api/duobaoCourt/getUserIsListingDuobaoCourtMarketList/v1_0_0")
    fun shangjiaGoodList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 已购买商品列表
     */
    @GET("app/api/duobaoCourt/getUserBuyDuobaoCourtMarketList/v1_0_0")
    fun jishiYigoumaiList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 上架商品
     */
    @POST("app/api/duobaoCourt/listingGoods/v1_0_0")
    fun shangjiaGoodTanwei(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 下架商品
     */
    @POST("app/api/duobaoCourt/delistGoods/v1_0_0")
    fun xiajiaGoodTanwei(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 黑名单列表
     */
    @GET("app/api/user/getUserBlackList/v1_0_0")
    fun heimingdanList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 申请好友
     */
    @POST("app/api/message/applyAddFriend/v1_0_0")
    fun addHaoyou(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 好友申请列表
     */
    @GET("app/api/message/getFriendApplyList/v1_0_0")
    fun newFriendList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 好友列表
     */
    @GET("app/api/message/getMyFriendList/v1_0_0")
    fun friendList(
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * This takes no viewer or paging parameters and returns the whole JueweiInfoBean list.
     * jueweiInfo, declared next, takes a viewUserId and returns one JueweiInfoBean. Both paths sit
     * under the titleNobility segment, while fensiList uses a path of the same final name under
     * user, so the two are separate routes.
     */
    @GET("app/api/titleNobility/getTitleNobilityList/v1_0_0")
    fun jueweiList(
    ): Observable<BaseResponse<ArrayList<JueweiInfoBean>>>

    /**
     * 获取用户爵位信息
     */
    @GET("app/api/titleNobility/getUserVermicelliList/v1_0_0")
    fun jueweiInfo(
        @Query("viewUserId") viewUserId: Int?,
    ): Observable<BaseResponse<JueweiInfoBean>>

    /**
     * 粉丝列表
     */
    @GET("app/api/user/getUserVermicelliList/v1_0_0")
    fun fensiList(
        @Query("viewUserId") viewUserId: Int?,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 拉黑好友
     */
    @POST("app/api/message/shieldUser/v1_0_0")
    fun laheiPerson(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 解除拉黑好友
     */
    @POST("app/api/message/relieveShield/v1_0_0")
    fun jiechuLahei(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 申请好友审核
     */
    @POST("app/api/message/handleFriendApply/v1_0_0")
    fun shenheHaoyou(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 关注
     */
    @POST("app/api/user/followOrCancelFollow/v1_0_0")
    fun careUser(@Body body: GuanzhuInfo): Observable<BaseResponse<ResultBean>>

    /**
     * 删除好友
     */
    @POST("app/api/message/delFriend/v1_0_0")
    fun deleteHaoyou(@Body body: ChatRoomInfo): Observable<BaseResponse<JPushBean>>

    /**
     * 删除回话
     */
    @POST("app/api/message/deletePrivateLetter/v1_0_0")
    fun deleteChat(@Body body: DeleteChatInfo): Observable<BaseResponse<String>>

    /**
     * 删除回话
     */
    @POST("app/api/message/deletePrivateLetterByTargetId/v1_0_0")
    fun deleteChatByTargetId(@Body body: DeleteChatInfo): Observable<BaseResponse<String>>

    /**
     * 设置聊天记录已读
     */
    @POST("app/api/message/setMsgRead")
    fun setChatYidu(@Body body: DeleteChatInfo): Observable<BaseResponse<String>>

    /**
     * 设置全部消息已读
     */
    @POST("privateLetter/setAllMsgRead")
    fun setChatYiduAll(): Observable<BaseResponse<String>>

    /**
     * 发送聊天记录
     */
    @POST("app/api/message/sendMsg/v1_0_0")
    fun sendChatContent(@Body vo: DeleteChatInfo): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 发送聊天记录
     */
    @POST("app/api/worldChat/sendWorldMsg/v1_0_0")
    fun sendChatContentShijie(@Body vo: ChatRoomInfo): Observable<BaseResponse<ChatInfoBean>>

    /**
     * 获取发送世界消息所需钻石数量
     */
    @GET("app/api/worldChat/getSendWorldMsgMasonryPrice/v1_0_0")
    fun shijieMsgPirce(): Observable<BaseResponse<Int>>

    /**
     * 聊天室用户详情
     */
    @GET("app/api/chatRoom/getChatRoomUserDetails/v1_0_0")
    fun userInfoByChatRoom(
        @Query("chatRoomId") chatRoomId: Int,
        @Query("toUserId") toUserId: Int
    ): Observable<BaseResponse<PersonInfoBean>>

    /**
     * 谁看过我列表
     */
    @GET("app/api/message/getUserBeViewRecordsList/v1_0_0")
    fun shuikanguowoList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 清空谁看过我
     */
    @POST("app/api/message/clearUserBeViewRecords/v1_0_0")
    fun clearKanguowoList(): Observable<BaseResponse<String>>

    /**
     * 退出登录
     */
    @POST("app/api/logout/toLogout/v1_0_0")
    fun tuichudenglu(): Observable<BaseResponse<String>>

    /**
     * 注销账号
     */
    @POST("app/api/user/cancelAccount/v1_0_0")
    fun zhuxiaoAccount(): Observable<BaseResponse<String>>

    /**
     * vip配置列表
     */
    @GET("app/api/buy/getVipConfigList/v1_0_0")
    fun vipList(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 钻石充值配置列表
     */
    @GET("app/api/buy/getMasonryTopupConfigList/v1_0_0")
    fun zuanshiList(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 金条充值配置列表
     */
    @GET("app/api/buy/getGoldBarTopupConfigList/v1_0_0")
    fun jintiaoList(
    ): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 提交订单
     */
    @POST("app/api/buy/submitOrder/v1_0_0")
    fun chongzhiVip(@Body vo: ChongzhiVipInfo): Observable<BaseResponse<PayInfoBean>>

    /**
     * 金币账单
     */
    @GET("app/api/user/getUserGoldBillList/v1_0_0")
    fun jinbizhangdanList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 钻石账单
     */
    @GET("app/api/user/getUserMasonryBillList/v1_0_0")
    fun zuanshizhangdanList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 金条账单
     */
    @GET("app/api/user/getUserGoldBarBillList/v1_0_0")
    fun jintiaozhangdanList(
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取签到日历
     */
    @GET("app/api/user/getSignInMonthCalendarList/v1_0_0")
    fun qiandaoRili(): Observable<BaseResponse<KindInfoBean>>

    /**
     * 签到
     */
    @POST("app/api/user/toSignIn/v1_0_0")
    fun qiandao(): Observable<BaseResponse<Int>>

    /**
     * 获取已开通的技能名称
     */
    @GET("app/api/skill/getUserIsOpenSkillName/v1_0_0")
    fun jinengInfoMine(): Observable<BaseResponse<String>>

    /**
     * 获取技能信息
     */
    @GET("app/api/skill/getUserSkillInfo/v1_0_0")
    fun jinengInfo(
        @Query("skillType") skillType: Int,
        @Query("viewUserId") viewUserId: Int?,
    ): Observable<BaseResponse<JinengInfoBean>>

    /**
     * 获取技能石数量
     */
    @GET("app/api/skill/getUserSkillRockCount/v1_0_0")
    fun getJinengshiShuliang(): Observable<BaseResponse<Int>>

    /**
     * 获取升级所需技能石数量
     */
    @GET("app/api/skill/getUpgradesRockValue/v1_0_0")
    fun getShengjiJinengshiShuliang(): Observable<BaseResponse<Int>>

    /**
     * 开通技能
     */
    @POST("app/api/skill/openSkill/v1_0_0")
    fun kaitongjineng(@Body body: JinengInfo): Observable<BaseResponse<String>>

    /**
     * 升级技能
     */
    @POST("app/api/skill/upgradesSkill/v1_0_0")
    fun shengjijineng(@Body body: JinengInfo): Observable<BaseResponse<String>>

    /**
     * 获取红包配置列表
     */
    @GET("app/api/chatRoom/getRedPacketConfigList/v1_0_0")
    fun getHongbaoListAndKindList(): Observable<BaseResponse<ArrayList<KindInfoBean>>>

    /**
     * 排行榜列表
     */
    @GET("app/api/leaderboard/getLeaderboardList/v1_0_0")
    fun paihangbangList(
        @Query("queryType") queryType: Int
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 我的任务
     */
    @GET("app/api/user/getTaskCentreList/v1_0_0")
    fun renwuList(
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 点赞评论
     */
    @FormUrlEncoded
    @POST("praise/praiseComment")
    fun likeComment(
        @Field("commentId") commentId: Int
    ): Observable<BaseResponse<ResultBean>>

    /**
     * 点赞帖子
     */
    @POST("app/api/community/giveLikePost/v1_0_0")
    fun likeVod(@Body body: FabuShequInfo): Observable<BaseResponse<ResultBean>>

    /**
     * 发表评论
     */
    @POST("app/api/community/submitPostComment/v1_0_0")
    fun addComment(@Body vo: FabuShequInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 删除社区帖子
     */
    @POST("app/api/community/delCircle/v1_0_0")
    fun deleteShequ(@Body body: FabuShequInfo): Observable<BaseResponse<String>>

    /**
     * 删除评论
     */
    @POST("app/api/community/delPostComment/v1_0_0")
    fun deleteComment(@Body body: FabuShequInfo): Observable<BaseResponse<String>>

    /**
     * 家族待审核人员列表
     */
    @GET("app/api/family/getFamilyJoinApplyList/v1_0_0")
    fun jiazuDaishenhePersonList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 家族信息
     */
    @GET("app/api/family/getFamilyDetails/v1_0_0")
    fun jiazuInfo(
        @Query("familyId") familyId: Int
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 家族成员列表
     */
    @GET("app/api/family/getFamilyMemberList/v1_0_0")
    fun jiazuPersonList(
        @Query("familyId") familyId: Int?,
        @Query("keyword") keyword: String?
    ): Observable<BaseResponse<ArrayList<PersonInfoBean>>>

    /**
     * 热门家族列表
     */
    @GET("app/api/family/getHotFamilyList/v1_0_0")
    fun remenJiazuList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取当前用户创建的家族id
     */
    @GET("app/api/family/getPresentUserCreateFamilyId/v1_0_0")
    fun getFamilyIdCreate(): Observable<BaseResponse<Int>>

    /**
     * 修改家族信息
     */
    @POST("app/api/family/updFamilyInfo/v1_0_0")
    fun updateJiazu(@Body vo: JiazuInfo): Observable<BaseResponse<Int>>

    /**
     * 用户同意或者拒绝家族申请
     */
    @POST("app/api/family/handleFriendApply/v1_0_0")
    fun shenheJiarujiazu(@Body body: JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 创建家族
     */
    @POST("app/api/family/createFamily/v1_0_0")
    fun createJiazu(@Body vo: JiazuInfo): Observable<BaseResponse<Int>>

    /**
     * 申请加入家族
     */
    @POST("app/api/family/applyJoinFamily/v1_0_0")
    fun jiaruJiazu(@Body body: JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 退出或解散家族
     */
    @POST("app/api/family/quitFamily/v1_0_0")
    fun tuichuJiesanJiazu(@Body body: JiazuInfo): Observable<BaseResponse<DataInfoBean>>

    /**
     * 好友在玩列表
     */
    @GET("app/api/home/getFriendAtPlayList/v1_0_0")
    fun haoyouzaiwanList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 社区帖子列表
     */
    @GET("app/api/community/getCommunityPostList/v1_0_0")
    fun shequList(
        @Query("page") page: Int?,
        @Query("size") size: Int? = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取帖子详情
     */
    @GET("app/api/community/getCommunityPostDetails/v1_0_0")
    fun shequInfo(
        @Query("postId") postId: Int?
    ): Observable<BaseResponse<DataInfoBean>>

    /**
     * 获取评论
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodCommentList(
        @Query("fatherCommentId") fatherCommentId: Int?,
        @Query("postId") postId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 获取评论回复
     */
    @GET("app/api/community/getPostCommentList/v1_0_0")
    fun vodReplyList(
        @Query("postId") postId: Int,
        @Query("fatherCommentId") fatherCommentId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = PAGE_SIZE_SEVEN
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>

    /**
     * 发布社区
     */
    @POST("app/api/community/releasePost/v1_0_0")
    fun fabuShequ(@Body vo: FabuShequInfo): Observable<BaseResponse<String>>

    /**
     * 获取称号列表
     */
    @GET("app/api/user/getTitleList/v1_0_0")
    fun chenghaoList(
        @Query("isQueryAll") isQueryAll: Int?
    ): Observable<BaseResponse<ArrayList<DataInfoBean>>>
}
