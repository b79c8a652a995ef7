/*
 * Turns each server request the app makes into a static void method. Each method copies its
 * arguments into a String-keyed map under the server's field names, which are often renamed from
 * the parameter, and posts it through OKHttpUtils.getInstance().post to a ServerUrl constant.
 * Results never come back as return values; they reach the SimpleHttpCallBack the caller passes
 * in. The class keeps no state, but many methods read the signed-in worker from
 * AppUserInfo.getUser() to add its code, name or phone, so those methods need a user set first.
 * Local file paths are wrapped as File values for upload, and some requests pass two extra true
 * flags to post.
 */
package com.garsabex.decoration_worker.server;

import com.bravivio.android.base.entity.SimpleHttpCallBack;
import com.bravivio.android.base.utils.OKHttpUtils;
import com.garsabex.decoration_worker.entity.AdvertEntity;
import com.garsabex.decoration_worker.entity.AnswerEntity;
import com.garsabex.decoration_worker.entity.AreaEntity;
import com.garsabex.decoration_worker.entity.ArticleCommentEntity;
import com.garsabex.decoration_worker.entity.ArticleEntity;
import com.garsabex.decoration_worker.entity.BillEntity;
import com.garsabex.decoration_worker.entity.BillTypeEntity;
import com.garsabex.decoration_worker.entity.CaseEntity;
import com.garsabex.decoration_worker.entity.CitySetEntity;
import com.garsabex.decoration_worker.entity.ConstrucProgressEntity;
import com.garsabex.decoration_worker.entity.ConstructionEntity;
import com.garsabex.decoration_worker.entity.NoticeEntity;
import com.garsabex.decoration_worker.entity.NoticeNewMsgEntity;
import com.garsabex.decoration_worker.entity.RemarksEntity;
import com.garsabex.decoration_worker.entity.UserEntity;
import com.garsabex.decoration_worker.entity.WorkTypeEntity;
import com.garsabex.decoration_worker.entity.WorkerEntity;
import com.garsabex.decoration_worker.util.AppUserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class RequestServer {

    /**
     * @param userName
     * @param password
     * 登陆
     */
    public static void login(String userName, String password, SimpleHttpCallBack<UserEntity> callBack) {
        // The userName argument is posted under the key phone, and the callback is typed for
        // UserEntity.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", userName);
        map.put("password", password);
        OKHttpUtils.getInstance().post(ServerUrl.login, map, callBack);
    }

    /**
     * @param workName    用户姓名
     * @param password    密码
     * @param phone       电话
     * @param invitePhone 邀请人手机号
     * @param serviceCity 服务城市
     * @param code        验证码
     *                    注册用户
     */
    public static void register(String workName, String phone, String password, String invitePhone,
                                String serviceCity, String code, SimpleHttpCallBack simpleHttpCallBack) {
        // The workName parameter is posted as workerName. A null argument such as invitePhone
        // still goes into the map as a null value, since HashMap accepts nulls; how it is sent is
        // left to OKHttpUtils.
        Map<String, Object> map = new HashMap<>();
        map.put("workerName", workName);
        map.put("phone", phone);
        map.put("password", password);
        map.put("invitePhone", invitePhone);
        map.put("serviceCity", serviceCity);
        map.put("code", code);
        OKHttpUtils.getInstance().post(ServerUrl.register, map, simpleHttpCallBack);
    }

    public static void forgetPassword(String phone, int type, String code, String newPassword, SimpleHttpCallBack simpleHttpCallBack) {
        // The type int is sent unchanged under type, the same key that sendCode uses, alongside
        // code and newPassword.
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("code", code);
        map.put("phone", phone);
        map.put("newPassword", newPassword);
        OKHttpUtils.getInstance().post(ServerUrl.forgetPassword, map, simpleHttpCallBack);
    }

    /**
     * @param page         页码
     * @param latitude     纬度
     * @param longitude    经度
     * @param workTypeCode 工种类型
     * @param keyWord      搜索关键字
     * @param distance     距离
     * @param areaString   地区
     * @param roomCount    房间数
     * @param feesString   预算
     * @param houseArea    面积
     *                     查询订单
     */
    public static void showOrders(int page, double latitude, double longitude, String workTypeCode,
                                  String keyWord, String distance, String areaString, String feesString, String roomCount, String houseArea, String houseSort, String searchResult, SimpleHttpCallBack<List<ConstructionEntity>> simpleHttpCallBack) {
        // Full filter form of the order search, which sends twelve keys. Several are renamed:
        // keyWord becomes villageName, areaString becomes region, feesString becomes budgetFee,
        // roomCount becomes room and houseSort becomes houseSortId. The signature takes feesString
        // before roomCount, unlike the Javadoc order, so callers must match the parameter
        // positions.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("workType", workTypeCode);
        map.put("villageName", keyWord);
        map.put("distance", distance);
        map.put("region", areaString);
        map.put("budgetFee", feesString);
        map.put("room", roomCount);
        map.put("houseArea", houseArea);
        map.put("houseSortId", houseSort);
        map.put("searchResult", searchResult);
        // Both overloads post to ServerUrl.showOrders with the extra true, true flags, so the
        // server sees one endpoint with more or fewer filters.
        OKHttpUtils.getInstance().post(ServerUrl.showOrders, map, simpleHttpCallBack,
                true, true);
    }

    public static void showOrders(int page, double latitude, double longitude, String workTypeCode,
                                  String keyWord, SimpleHttpCallBack<List<ConstructionEntity>> simpleHttpCallBack) {
        // The short form sends only page, position, workType and villageName. The other filter
        // keys are absent from the map, whereas the long form sends them as null values when given
        // nulls.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("workType", workTypeCode);
        map.put("villageName", keyWord);
        OKHttpUtils.getInstance().post(ServerUrl.showOrders, map, simpleHttpCallBack,
                true, true);
    }

    /**
     * @param advertType 广告类型
     * @param callBack
     * 显示广告图
     */
    public static void showAdvert(int advertType, SimpleHttpCallBack<List<AdvertEntity>> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("advertType", advertType);
        OKHttpUtils.getInstance().post(ServerUrl.showAdvert, map, callBack, true, true);
    }

    public static void showArticle(int page, int articleType, SimpleHttpCallBack<List<ArticleEntity>> simpleHttpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("articleType", articleType);
        OKHttpUtils.getInstance().post(ServerUrl.showArticle, map, simpleHttpCallBack,
                true, true);
    }

    /**
     * userType is fixed at 1 here and in every other request in this class that sends it, so these
     * requests always report the same user type.
     */
    public static void articleComments(String articleCode, int page, SimpleHttpCallBack<List<ArticleCommentEntity>> simpleHttpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("articleCode", articleCode);
        map.put("page", page);
        map.put("userType", 1);
        OKHttpUtils.getInstance().post(ServerUrl.articleComments, map, simpleHttpCallBack,
                true, true);
    }

    public static void articleComment(String articleCode, int commId, String replyName, String commentContent,
                                      SimpleHttpCallBack simpleHttpCallBack) {
        // commId and replyName are forwarded as given. userCode is not a parameter; it is the
        // current worker's code, so AppUserInfo.getUser() must return a user or this line throws.
        Map<String, Object> map = new HashMap<>();
        map.put("articleCode", articleCode);
        map.put("commId", commId);
        map.put("replyName", replyName);
        map.put("commentContent", commentContent);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        map.put("userType", 1);
        OKHttpUtils.getInstance().post(ServerUrl.articleComment, map, simpleHttpCallBack);
    }

    public static void articleLike(String articleCode, int likeObject, int likeType, SimpleHttpCallBack callback) {
        // The article code is posted under likeCode, not articleCode. likeObject and likeType pass
        // through as ints, and userCode again comes from the signed-in worker.
        Map<String, Object> map = new HashMap<>();
        map.put("userType", 1);
        map.put("likeCode", articleCode);
        map.put("likeObject", likeObject);
        map.put("likeType", likeType);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        OKHttpUtils.getInstance().post(ServerUrl.articleLike, map, callback);
    }

    public static void articleInfo(String articleCode, SimpleHttpCallBack<ArticleEntity> simpleHttpCallBack) {
        // Unlike articleComments, this request is posted without the two true flags.
        Map<String, Object> map = new HashMap<>();
        map.put("articleCode", articleCode);
        map.put("userType", 1);
        OKHttpUtils.getInstance().post(ServerUrl.articleInfo, map, simpleHttpCallBack);
    }

    //修改用户信息
    public static void modifyUserInfo(Map<String, Object> modifyInfoUserMap, SimpleHttpCallBack simpleHttpCallBack) {
        // The caller's map is handed to post as it is, so its keys must already be the server's
        // field names; no worker code is added here.
        OKHttpUtils.getInstance().post(ServerUrl.setInfo, modifyInfoUserMap, simpleHttpCallBack);
    }

    /**
     * @param phone
     * @param type
     *              发送验证码
     */
    public static void sendCode(String phone, int type, SimpleHttpCallBack callback) {
        // Only phone and type are sent, and the type int goes out unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("type", type);
        OKHttpUtils.getInstance().post(ServerUrl.sendCode, map, callback);
    }

    /**
     * 换绑
     *
     * @param phone
     * @param code
     * @param newPhone
     * @param callback
     */
    public static void updatePhone(String phone, String code, String newPhone, SimpleHttpCallBack callback) {
        // Both the current phone and newPhone are sent, with the verification code under code.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("phone", phone);
        map.put("newPhone", newPhone);
        OKHttpUtils.getInstance().post(ServerUrl.updatePhone, map, callback);
    }

    public static void myInviteInfo(int page, int myInviteType, SimpleHttpCallBack callBack) {
        // myInviteType goes out under the key invitUserType exactly as spelled there; changing
        // that string changes the field the server receives.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        map.put("invitUserType", myInviteType);
        OKHttpUtils.getInstance().post(ServerUrl.myInviteInfo, map, callBack);
    }

    /**
     * @param content 反馈内容
     *                提交反馈
     */
    public static void comfirmFeedback(String contact, int feed_type, String content, SimpleHttpCallBack callBack) {
        // feed_type is sent as feedbackType, and the fixed userType 1 and the worker code are
        // added.
        Map<String, Object> map = new HashMap<>();
        map.put("userType", 1);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        map.put("contact", contact);
        map.put("feedbackType", feed_type);
        map.put("content", content);
        OKHttpUtils.getInstance().post(ServerUrl.feedback, map, callBack);
    }

    public static void getUserInfo(SimpleHttpCallBack<WorkerEntity> workerEntitySimpleHttpCallBack) {
        // Passes null instead of a map, as getCitySet also does, while refresh and others pass an
        // empty HashMap; how post treats each form is decided inside OKHttpUtils.
        OKHttpUtils.getInstance().post(ServerUrl.getInfo, null,
                workerEntitySimpleHttpCallBack, true, true);
    }

    /**
     * @param areaCode
     * @param callBack 充值信息
     *                 查询
     */
    public static void rechargePanel(String areaCode, SimpleHttpCallBack callBack) {
        // The areaCode argument goes under serviceCity, the same key that register uses for the
        // worker's city.
        Map<String, Object> map = new HashMap<>();
        map.put("serviceCity", areaCode);
        OKHttpUtils.getInstance().post(ServerUrl.rechargePanel, map, callBack, true, true);
    }

    public static void recharge(int panelId, int payType, String deviceInfo, SimpleHttpCallBack callBack) {
        // Builds the recharge order from rechargePanelId plus the worker's code, name and phone.
        // rechargeType is always 0 here. addWorkerAncillary builds the same fields except
        // rechargePanelId.
        Map<String, Object> map = new HashMap<>();
        map.put("rechargePanelId", panelId);
        map.put("userType", 1);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        map.put("userName", AppUserInfo.getUser().getWorkerName());
        map.put("userPhone", AppUserInfo.getUser().getWorkerPhone());
        map.put("payType", payType);
        map.put("rechargeType", 0);
        map.put("deviceInfo", deviceInfo);
        OKHttpUtils.getInstance().post(ServerUrl.rechargeInit, map, callBack);
    }

    /**
     * 推送确认信息
     */
    public static void paySuccess(String id, SimpleHttpCallBack callBack) {
        // The id argument is posted under the key no.
        Map<String, Object> map = new HashMap<>();
        map.put("no", id);
        OKHttpUtils.getInstance().post(ServerUrl.paySuccess, map, callBack);
    }

    public static void showWorkType(int screenType, SimpleHttpCallBack<List<WorkTypeEntity>> callBack) {
        // screenType is chosen by the caller here; showCategory sends the same key fixed at 0.
        Map<String, Object> map = new HashMap<>();
        map.put("screenType", screenType);
        OKHttpUtils.getInstance().post(ServerUrl.showWorkType, map, callBack, true, true);
    }

    public static void getCitySet(SimpleHttpCallBack<CitySetEntity> simpleHttpCallBack) {
        OKHttpUtils.getInstance().post(ServerUrl.getCitySet, null, simpleHttpCallBack, true, true);
    }

    /**
     * 抢单
     */
    public static void payScore(int typeCode, SimpleHttpCallBack callBack) {
        // typeCode is posted under the key citySetType.
        Map<String, Object> map = new HashMap<>();
        map.put("citySetType", typeCode);
        OKHttpUtils.getInstance().post(ServerUrl.payScore, map, callBack);
    }

    /**
     * 用户刷新时间 刷新
     */
    public static void refresh(SimpleHttpCallBack callBack) {
        // Sends an empty map, so the request carries no fields of its own.
        HashMap<String, Object> map = new HashMap<>();
        OKHttpUtils.getInstance().post(ServerUrl.refresh, map, callBack);
    }

    public static void showWorkDetails(SimpleHttpCallBack simpleHttpCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        // Sends the same empty body as refresh, but with the two true flags.
        OKHttpUtils.getInstance().post(ServerUrl.showWorkDetails, map, simpleHttpCallBack, true, true);
    }

    public static void showWorkerCase(String caseCode, SimpleHttpCallBack<CaseEntity> caseEntityResultCallback) {
        // caseCode selects the case, and deleteCaseWork posts its id under the same key.
        Map<String, Object> map = new HashMap<>();
        map.put("caseCode", caseCode);
        OKHttpUtils.getInstance().post(ServerUrl.showWorkerCase, map, caseEntityResultCallback, true, true);
    }

    public static void showUserDayBill(String billDate, int billType, SimpleHttpCallBack<BillEntity> callback) {
        // billDate goes under billDateTime and the worker's code under targetCode.
        // showUserTypeBill builds an identical map, and the two differ only in the URL.
        Map<String, Object> map = new HashMap<>();
        map.put("billDateTime", billDate);
        map.put("billType", billType);
        map.put("targetCode", AppUserInfo.getUser().getWorkerCode());
        OKHttpUtils.getInstance().post(ServerUrl.showUserDayBill, map, callback);
    }

    public static void showUserTypeBill(String billDate, int billType, SimpleHttpCallBack<BillEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("billDateTime", billDate);
        map.put("billType", billType);
        map.put("targetCode", AppUserInfo.getUser().getWorkerCode());
        OKHttpUtils.getInstance().post(ServerUrl.showUserTypeBill, map, callback);
    }

    public static void showUserBillType(SimpleHttpCallBack<List<BillTypeEntity>> callBack) {
        // Only targetCode, the signed-in worker's code, is sent.
        Map<String, Object> map = new HashMap<>();
        map.put("targetCode", AppUserInfo.getUser().getWorkerCode());
        OKHttpUtils.getInstance().post(ServerUrl.showUserBillType, map, callBack);
    }

    //添加记录
    public static void addBill(String billMoney, int typeId, int billType, String billImg, String billContent, String billDateTime, SimpleHttpCallBack callback) {
        // billMoney is sent as the caller's String and is not parsed or checked here.
        Map<String, Object> map = new HashMap<>();
        map.put("billMoney", billMoney);
        map.put("typeId", typeId);
        map.put("targetCode", AppUserInfo.getUser().getWorkerCode());
        map.put("billType", billType);
        map.put("billContent", billContent);
        map.put("billDateTime", billDateTime);
        // The image is optional. A null or empty billImg leaves out the billImg key; otherwise the
        // path, e.g. a.jpg, is wrapped as a File under billImg without checking that it exists.
        if (StringUtils.isNotEmpty(billImg)) {
            map.put("billImg", new File(billImg));
        }
        OKHttpUtils.getInstance().post(ServerUrl.addBill, map, callback);
    }

    public static void deleteUserBillType(int typeId, SimpleHttpCallBack callBack) {
        // Only typeId is sent; unlike addUserBillType, no targetCode is added.
        Map<String, Object> map = new HashMap<>();
        map.put("typeId", typeId);
        OKHttpUtils.getInstance().post(ServerUrl.deleteUserBillType, map, callBack);
    }

    public static void addUserBillType(int parentId, String typeName, SimpleHttpCallBack callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("parentId", parentId);
        map.put("targetCode", AppUserInfo.getUser().getWorkerCode());
        map.put("typeName", typeName);
        OKHttpUtils.getInstance().post(ServerUrl.addUserBillType, map, callBack);
    }

    public static void deleteCaseWork(String id, SimpleHttpCallBack callBack) {
        // The id argument is sent under caseCode.
        Map<String, Object> map = new HashMap<>();
        map.put("caseCode", id);
        OKHttpUtils.getInstance().post(ServerUrl.deleteCaseWork, map, callBack);
    }

    public static void getSummaryData(int keyOrdinal, SimpleHttpCallBack<RemarksEntity> callBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("keyOrdinal", keyOrdinal);
        OKHttpUtils.getInstance().post(ServerUrl.getSummaryData, map, callBack);
    }

    public static void showUserDemandDetails(String demandCode, SimpleHttpCallBack<ConstructionEntity> callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("demandCode", demandCode);
        OKHttpUtils.getInstance().post(ServerUrl.showUserDemandDetails, map, callback, true, true);
    }

    public static void showMyFocusOn(int page, String clientCode, int orderType, double latitude, double longitude, SimpleHttpCallBack<List<ConstructionEntity>> callback) {
        // clientCode comes from the caller here, whereas addFocusOn always uses the signed-in
        // worker's code. orderType is posted as targetType, the key that addFocusOn also uses.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("clientCode", clientCode);
        map.put("targetType", orderType);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        OKHttpUtils.getInstance().post(ServerUrl.showMyFocusOn, map, callback, true, true);
    }

    public static void showRobbery(int page, String code, int type, double latitude, double longitude, SimpleHttpCallBack<List<ConstructionEntity>> callback) {
        // code goes out as workCode and type as confirmOrder, the key that dealOeders uses for its
        // confirmType.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("workCode", code);
        map.put("confirmOrder", type);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        OKHttpUtils.getInstance().post(ServerUrl.showRobbery, map, callback, true, true);
    }

    public static void showDealDemand(String code, int type, double latitude, double longitude, SimpleHttpCallBack<List<ConstructionEntity>> callback) {
        // Unlike showRobbery, no page key is sent, and type is posted as orderStatus.
        Map<String, Object> map = new HashMap<>();
        map.put("workCode", code);
        map.put("orderStatus", type);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        OKHttpUtils.getInstance().post(ServerUrl.showDealDemand, map, callback, true, true);
    }

    public static void showCompleteDemand(String code, double latitude, double longitude, SimpleHttpCallBack<List<ConstructionEntity>> callback) {
        // Only workCode and the position are sent, with no page or status filter.
        Map<String, Object> map = new HashMap<>();
        map.put("workCode", code);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        OKHttpUtils.getInstance().post(ServerUrl.showCompleteDemand, map, callback, true, true);
    }

    public static void addFocusOn(String targetCode, int targetType, SimpleHttpCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("clientCode", AppUserInfo.getUser().getWorkerCode());
        map.put("targetCode", targetCode);
        map.put("targetType", targetType);
        OKHttpUtils.getInstance().post(ServerUrl.addFocusOn, map, callback);
    }

    public static void buyOeders(String code, SimpleHttpCallBack callback) {
        // Only demandCode is sent; unlike dealOeders, no worker code is added.
        Map<String, Object> map = new HashMap<>();
        map.put("demandCode", code);
        OKHttpUtils.getInstance().post(ServerUrl.buyOeders, map, callback);
    }

    public static void dealOeders(String code, int confirmType, SimpleHttpCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("demandCode", code);
        map.put("clientCode", AppUserInfo.getUser().getWorkerCode());
        map.put("confirmOrder", confirmType);
        OKHttpUtils.getInstance().post(ServerUrl.dealOeders, map, callback);
    }

    public static void deleteRobbery(String code, SimpleHttpCallBack callback) {
        // code is posted under singleCode.
        Map<String, Object> map = new HashMap<>();
        map.put("singleCode", code);
        OKHttpUtils.getInstance().post(ServerUrl.deleteRobbery, map, callback);
    }

    public static void updateDealDemand(String demandCode, SimpleHttpCallBack callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("demandCode", demandCode);
        map.put("clientCode", AppUserInfo.getUser().getWorkerCode());
        OKHttpUtils.getInstance().post(ServerUrl.updateDealDemand, map, callback);
    }

    public static void getProgress(String demanCode, SimpleHttpCallBack<List<ConstrucProgressEntity>> callback) {
        // The demanCode parameter is posted under the key demandCode, which addProgress also uses.
        Map<String, Object> map = new HashMap<>();
        map.put("demandCode", demanCode);
        OKHttpUtils.getInstance().post(ServerUrl.getProgress, map, callback, true, true);
    }

    public static void addProgress(String demandCode, String userCode, List<String> imagePaths, int whatProcess, String processDescribe, SimpleHttpCallBack callback) {
        // userCode is a parameter here rather than read from AppUserInfo. whatProcess goes under
        // workState and processDescribe under workSummary.
        Map<String, Object> map = new HashMap<>();
        map.put("demandCode", demandCode);
        map.put("userCode", userCode);
        map.put("workState", whatProcess);
        map.put("workSummary", processDescribe);
        // Images are optional, and a null or empty list adds no images key. For two paths a.jpg
        // and b.jpg, a File array of length 2 is filled in list order and put under images.
        if (imagePaths != null && imagePaths.size() > 0) {
            File[] imageFiles = new File[imagePaths.size()];
            for (int i = 0; i < imagePaths.size(); i++) {
                imageFiles[i] = new File(imagePaths.get(i));
            }
            map.put("images", imageFiles);
        }
        OKHttpUtils.getInstance().post(ServerUrl.addProgress, map, callback);
    }

    public static void showCategory(SimpleHttpCallBack<List<WorkTypeEntity>> listSimpleHttpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("screenType", 0);
        OKHttpUtils.getInstance().post(ServerUrl.showCategory, map, listSimpleHttpCallBack, true, true);
    }

    public static void showNewNotice(SimpleHttpCallBack<NoticeNewMsgEntity> newNoticeBack) {
        // Only the worker code is sent; noticeList sends it too, together with page and
        // noticeType.
        Map<String, Object> map = new HashMap<>();
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        OKHttpUtils.getInstance().post(ServerUrl.showNewNotice, map, newNoticeBack, true, true);
    }

    public static void noticeList(int page, int type, SimpleHttpCallBack<List<NoticeEntity>> listSimpleHttpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        map.put("noticeType", type);
        OKHttpUtils.getInstance().post(ServerUrl.noticeList, map, listSimpleHttpCallBack, true, true);
    }

    public static void forEaseUserInfo(String userCode, SimpleHttpCallBack simpleHttpCallBack) {
        // The userCode argument is sent under code, not userCode.
        Map<String, Object> map = new HashMap<>();
        map.put("code", userCode);
        OKHttpUtils.getInstance().post(ServerUrl.forEaseUserInfo, map, simpleHttpCallBack, true, true);
    }

    public static void showAdvertInfo(String advertCode, SimpleHttpCallBack<ArticleEntity> simpleHttpCallBack) {
        // advertCode goes under id, and the callback is typed for ArticleEntity, as in
        // articleInfo.
        Map<String, Object> map = new HashMap<>();
        map.put("id", advertCode);
        OKHttpUtils.getInstance().post(ServerUrl.showAdvertInfo, map, simpleHttpCallBack);
    }

    public static void addWorkerAncillary(int recharge, String deviceInfo, SimpleHttpCallBack simpleHttpCallBack) {
        // The recharge argument is the pay type, posted as payType. rechargeType is fixed at 0 and
        // no panel id is sent, unlike recharge.
        Map<String, Object> map = new HashMap<>();
        map.put("userType", 1);
        map.put("userCode", AppUserInfo.getUser().getWorkerCode());
        map.put("userName", AppUserInfo.getUser().getWorkerName());
        map.put("userPhone", AppUserInfo.getUser().getWorkerPhone());
        map.put("payType", recharge);
        map.put("rechargeType", 0);
        map.put("deviceInfo", deviceInfo);
        OKHttpUtils.getInstance().post(ServerUrl.addWorkerAncillary, map, simpleHttpCallBack);
    }

    public static void addWorkerAction(String frontPath, String backPath, SimpleHttpCallBack simpleHttpCallBack) {
        // Each ID-card image is added only when its path is non-empty, so with both paths empty an
        // empty map is posted.
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isNotEmpty(frontPath)) {
            map.put("iDCardSFile", new File(frontPath));
        }
        if (StringUtils.isNotEmpty(backPath)) {
            map.put("iDCardTFile", new File(backPath));
        }
        OKHttpUtils.getInstance().post(ServerUrl.addWorkerAction, map, simpleHttpCallBack);
    }

    public static void outWorkerAncillary(int id, int type, String account, String realName, String cause, SimpleHttpCallBack simpleHttpCallBack) {
        Map<String, Object> map = new HashMap<>();
        // outId is sent only for a positive id: id 5 adds outId 5, while id 0 or any negative id
        // leaves the key out.
        if (id > 0) {
            map.put("outId", id);
        }
        map.put("refundType", type);
        // The key for account depends on type. With type 0, account goes under refundAccount.
        // With any other type, it goes under refundBankName. realName is always sent.
        map.put(type == 0 ? "refundAccount" : "refundBankName", account);
        map.put("realName", realName);
        map.put("outReason", cause);
        OKHttpUtils.getInstance().post(ServerUrl.outWorkerAncillary, map, simpleHttpCallBack);
    }

    public static void outWorkerAncillaryInfo(SimpleHttpCallBack simpleHttpCallBack) {
        // Posts an empty map, as deleteOutWorkerAncillary below also does.
        HashMap<String, Object> map = new HashMap<>();

        OKHttpUtils.getInstance().post(ServerUrl.outWorkerAncillaryInfo, map, simpleHttpCallBack);
    }

    public static void deleteOutWorkerAncillary(SimpleHttpCallBack simpleHttpCallBack) {
        HashMap<String, Object> map = new HashMap<>();

        OKHttpUtils.getInstance().post(ServerUrl.deleteOutWorkerAncillary, map, simpleHttpCallBack);
    }

    public static void questionAnswer(int page, SimpleHttpCallBack<List<AnswerEntity>> listSimpleHttpCallBack) {
        // Posted without the two true flags, like getQuestionsInfo.
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        OKHttpUtils.getInstance().post(ServerUrl.questionAnswer, map, listSimpleHttpCallBack);
    }

    public static void getQuestionsInfo(int id, SimpleHttpCallBack<AnswerEntity> simpleHttpCallBack) {
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        OKHttpUtils.getInstance().post(ServerUrl.getQuestionsInfo, map, simpleHttpCallBack);

    }

    public static void showArea(SimpleHttpCallBack<List<AreaEntity>> listSimpleHttpCallBack) {
        // A raw new HashMap() serves as the empty body, so no fields are sent.
        OKHttpUtils.getInstance().post(ServerUrl.showArea, new HashMap(), listSimpleHttpCallBack);
    }
}
