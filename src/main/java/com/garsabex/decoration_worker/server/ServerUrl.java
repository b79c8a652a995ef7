/*
 * Builds API endpoint addresses by joining a base address with a fixed path. There are two bases,
 * MAIN_URL for files and SERVER_URL for the API, and each takes the "worker.server" system
 * property when it is set and its built-in default otherwise. Every endpoint string is computed
 * once, during class initialization, from SERVER_URL, so the property must be set before anything
 * first touches this class. Only getSummaryInfo is public; the other endpoints are package-private
 * and reachable only from classes in this server package.
 */
package com.garsabex.decoration_worker.server;

/**
 * 主地址
 */
public class ServerUrl {
    /**
     * The system property "worker.server" (an address ending in "/"), when set, points both the
     * file host and the API at another server, such as the stand-in on this machine; it is read
     * once, when the class loads.
     */
    static final String SERVER_SETTING = System.getProperty("worker.server");
    /**
     * MAIN_URL is the one base that is neither final nor used by the endpoints below, so any code
     * may reassign it at runtime without changing an endpoint. SERVER_SETTING is declared above
     * it, so it already holds the property value when this initializer runs.
     */
    public static String MAIN_URL=SERVER_SETTING != null ? SERVER_SETTING : "https://assets.worker-app.example/";
    /**
     * Concatenation adds no separator, so the base must end in "/". With a setting of "S/", login
     * becomes "S/interface/worker/doLogin", while "S" would give "Sinterface/worker/doLogin".
     * Because this base is final and every endpoint is built from it at class load, it cannot be
     * switched later. getSummaryInfo ends in "?keyOrdinal=", so callers append the key value to
     * it. showWorkType and showCategory resolve to the same path.
     */
    public static final String SERVER_URL=SERVER_SETTING != null ? SERVER_SETTING : "https://api.worker-app.example/";

    //登录
    static final String login=SERVER_URL+"interface/worker/doLogin";
    //注册
    static final String register=SERVER_URL+"interface/worker/register";
    //忘记密码
    static final String forgetPassword=SERVER_URL+"interface/worker/forgetPassword";
    //修改手机
    static final String updatePhone=SERVER_URL+"interface/worker/updatePhone";
    //获取验证码
    static final String sendCode=SERVER_URL+"interface/common/sendCode";
    //支付宝充值界面与充值接口
    static final String rechargeInit=SERVER_URL+"interface/pay/rechargeInit";
    //完善信息界面
    static final String setInfo=SERVER_URL+"interface/worker/setInfo";
    //获取个人信息
    static final String getInfo=SERVER_URL+"interface/worker/getInfo";
    //获取问答详情
    static final String getQuestionsInfo=SERVER_URL+"interface/worker/getQuestionsInfo";
    //获取账单类型接口
    static final String showUserBillType=SERVER_URL+"interface/record/bill/showUserBillType";
    //获取具体账单接口
    static final String showUserTypeBill=SERVER_URL+"interface/record/bill/showUserTypeBill";
    //更换头像，上传公司开户许可证，修改个人信息
    static final String refresh=SERVER_URL+"interface/worker/refresh";
    //获取施工订单
    static final String showOrders=SERVER_URL+"interface/single/showOrders";
    //支付宝支付回调
    static final String paySuccess=SERVER_URL+"interface/pay/paySuccess";
    //更新订单状态（已接单）
    static final String updateDealDemand =SERVER_URL+"interface/single/updateDealDemand";
    //装修抢单大厅
    static final String showRobbery=SERVER_URL+"interface/single/showRobbery";
    //个人账单按每日
    static final String showUserDayBill=SERVER_URL+"interface/record/bill/showUserDayBill";
    //抢单
    static final String buyOeders=SERVER_URL+"interface/single/buyOeders";
    //处理订单
    static final String dealOeders=SERVER_URL+"interface/single/dealOeders";
    //查询案例与现金券
    static final String showWorkType=SERVER_URL+"interface/category/showCategory";
    //添加案例模版与现金券
    static final String addWorkerAction=SERVER_URL+"interface/worker/addWorkerAction";
    //下架
    static final String deleteCaseWork =SERVER_URL+"interface/type/work/deleteCaseWork";
    //获取抢单进行中
    static final String showDealDemand=SERVER_URL+"interface/single/showDealDemand";
    //查询个辅料
    static final String outWorkerAncillary=SERVER_URL+"interface/worker/outWorkerAncillary";
    //删除辅料
    static final String deleteOutWorkerAncillary=SERVER_URL+"interface/worker/deleteOutWorkerAncillary";
    //添加辅料
    static final String addWorkerAncillary=SERVER_URL+"interface/worker/addWorkerAncillary";
    //查询辅料
    static final String outWorkerAncillaryInfo=SERVER_URL+"interface/worker/outWorkerAncillaryInfo";
    //查询工程流程
    static final String showWorkerCase=SERVER_URL+"interface/type/work/showWorkerCase";
    //取消抢单
    static final String deleteRobbery=SERVER_URL+"interface/single/deleteRobbery";
    //获取广告
    static final String showAdvert=SERVER_URL+"interface/advert/showAdvert";
    //获取单个广告
    static final String showAdvertInfo=SERVER_URL+"interface/advert/showAdvertInfo";
    //获取公告
    static final String showNewNotice=SERVER_URL+"interface/notice/showNewNotice";
    //获取系统消息和资讯消息
    static final String noticeList=SERVER_URL+"interface/notice/noticeList";
    //意见反馈
    static final String feedback=SERVER_URL+"interface/common/feedback";
    //专题资讯
    static final String showArticle=SERVER_URL+"interface/article/showArticle";
    //获取城市
    static final String getCitySet=SERVER_URL+"interface/address/getCitySet";
    //获取地区
    static final String showArea=SERVER_URL+"interface/address/showArea";
    //获取说明数据
    static final String getSummaryData=SERVER_URL+"interface/common/getSummaryData";
    //获取协议内容
    public static final String getSummaryInfo=SERVER_URL+"interface/common/getSummaryInfo?keyOrdinal=";
    //获取问答列表
    static final String questionAnswer=SERVER_URL+"interface/worker/getQuestionsList";
    //发表评论
    static final String articleComment=SERVER_URL+"interface/article/articleComment";
    //点赞评论
    static final String articleLike=SERVER_URL+"interface/article/articleLike";
    //获取评论列表
    static final String articleComments=SERVER_URL+"interface/article/articleComments";
    //获取资讯详情
    static final String articleInfo=SERVER_URL+"interface/article/articleInfo";
    //获取充值套餐
    static final String rechargePanel=SERVER_URL+"interface/pay/rechargePanel";
    //增加收益记录
    static final String addBill=SERVER_URL+"interface/record/bill/addBill";
    //上传施工进度节点
    static final String addProgress=SERVER_URL+"interface/progress/addProgress";
    //获取施工节点
    static final String getProgress=SERVER_URL+"interface/progress/getProgress";
    //获取不同账单类型
    static final String showCategory=SERVER_URL+"interface/category/showCategory";
    //增加用户账单
    static final String addUserBillType=SERVER_URL+"interface/record/bill/addUserBillType";
    //删除用户账单
    static final String deleteUserBillType=SERVER_URL+"interface/record/bill/deleteUserBillType";
    /**
     * 用户需求
     **/
   //已完成需求
    static final String showCompleteDemand=SERVER_URL+"interface/single/showCompleteDemand";
    //抢单续费（已支付）
    static final String payScore=SERVER_URL+"interface/type/work/payScore";
    //查看用户需求详情
    static final String showUserDemandDetails=SERVER_URL+"interface/demand/showUserDemandDetails";
    //获取案例工程详情
    static final String showWorkDetails=SERVER_URL+"interface/type/work/showWorkDetails";
    /**
     * 环信
     **/
    static final String forEaseUserInfo=SERVER_URL+"interface/easemob/userInfo";
    /**
     * 个人中心
     **/
    //我的关注获取
    static final String showMyFocusOn=SERVER_URL+"interface/focus/on/showMyFocusOn";

    //增加我的关注
    static final String addFocusOn=SERVER_URL+"interface/focus/on/addFocusOn";

    //我的邀请信息
    static final String myInviteInfo=SERVER_URL+"interface/score/myInviteInfo";

}
