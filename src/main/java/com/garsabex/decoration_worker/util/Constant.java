/*
 * Groups the numeric and string codes shared across the app: article and notice types, advert jump
 * types, string action keys, follow target types, verification-code screens, agreement and
 * explanation keys, advert types and bill periods. Values repeat between groups (0 is a notice
 * type, a jump type, an advert type and a bill type), so a number only has meaning together with
 * the group it is compared against.
 */
package com.garsabex.decoration_worker.util;

public class Constant {
    public static final int article_ziun=2;//专题资讯
    public static final int article_security=7;
    /**
     * AppUserInfo.jumpPage matches the same numbers 0, 1 and 4 as string literals instead of
     * through these constants, so changing a value here does not change that routing.
     */
    public static final int notice_type_system=0;//系统消息
    public static final int notice_type_zixun=1;//资讯消息
    public static final int notice_type_msg=4;//消息通知
    /**
     * Each JUMP_TYPEn equals n-1, so JUMP_TYPE1 is 0 and JUMP_TYPE14 is 13. AdvertUtils.advertJump
     * acts only on JUMP_TYPE1 and JUMP_TYPE2.
     */
    public static final int JUMP_TYPE1=0;//外链--
    public static final int JUMP_TYPE2=1;//专题资讯
    public static final int JUMP_TYPE3=2;//案例模版
    public static final int JUMP_TYPE4=3;//设计师
    public static final int JUMP_TYPE5=4;//施工师傅
    public static final int JUMP_TYPE6=5;//施工师傅抢单
    public static final int JUMP_TYPE7=6;//免费找师傅
    public static final int JUMP_TYPE8=7;//进场保证金
    public static final int JUMP_TYPE9=8;//钟点工
    public static final int JUMP_TYPE10=9;//安好睿智
    public static final int JUMP_TYPE11=10;//巧匠安装
    public static final int JUMP_TYPE12=11;//巧匠空间
    public static final int JUMP_TYPE13=12;//升级成为授权工程师
    public static final int JUMP_TYPE14=13;//遇到问题 立刻找师傅
    /**
     * These string values are matched by exact text, so a renamed value must match on both the
     * sending and the receiving side.
     */
    public static final String UPDATE_USER_HEAD_ACTION="update_head";//更新用户头像
    public static final String UPDATE_USER_INFO_ACTION="update_user_info";//更新用户信息
    public static final String UNREADACTION="unReadAction";//未读信息的view点击监听
    public static final String UNREADCOUNT="unReadCount";//未读条数
    public static final String UNREADCOUNT_PAGE_INDEX="unReadCount_page_index";//监听显示tab的页
    public static final String CLOSE_NOTIFICATION="closeNotifications";//关闭所有通知
    public static final String TAB3_GO_TO_USER_INFO="go_notice";
    //关注投放
    public static final int follow_target_type__jiali=7;//居然之家
    public static final int follow_target_type_case=0;//案例
    public static final int follow_target_type_design=1;//我的设计
    public static final int follow_target_type_article=2;//资讯详情
    public static final int follow_target_type_chujiaquan=3;//我的除甲权
    public static final int follow_target_type_shifu=4;//施工师傅关注
    public static final int follow_target_type_shifu_qiangdan=5;//施工师傅抢单
    public static final int follow_target_type_normal=6;//收藏-免费找师傅
    public static final int follow_target_type_see_shifu=8;//横向查看找施工师傅
    public static final int follow_target_type_decoraion_company=9;//装修公司
    public static final int follow_target_type_release_construction_pay=10;//发布施工支付
    public static final int follow_target_type_softwear_matching=11;//巧匠智能搭配
    public static final int follow_target_type_recharge=12;//充值
    public static final int follow_target_type_refresh=13;//刷新
    public static final int follow_target_type_shop=14;//巧匠睿智进入首页
    public static final int follow_target_type_share=15;//分享
    public static final int follow_target_type_product=16;
    //引导工长注册
    public final static int remarks_master_explain=17;//工长入驻丫丫
    //退出保护规范说明
    public final static int Exit_protection_rule_specification=18;//退出保护规范说明
    //充值协议
    public final static int xieyi_recharge=19;//充值协议
    //获取验证码页面的标识
    public final static int INTERFACE_VERIFICATIONCODE_REGISTER = 0;//注册用户成功页面
    /**
     * The verification-code screen identifiers run from 0 to 7 without gaps.
     */
    public final static int INTERFACE_VERIFICATIONCODE_FIND_PASSWORD = 1;//找回密码
    public final static int INTERFACE_VERIFICATIONCODE_MODIFY_PHONE = 2;//变换手机
    public final static int INTERFACE_GET_VERIFICATION_CODE_DESIGN1 = 3;//发起找款式申请接口
    public final static int INTERFACE_GET_VERIFICATION_CODE_DESIGN2 = 4;//发起补充申请接口
    public final static int INTERFACE_MODIFY_LOGIN_PASSWORD = 5;//修改登录密码接口
    public final static int INTERFACE_COMPANY_SIGNUP_ACTIVITY = 6;//注册用户成功（我的邀请，注册一个用户）
    public final static int INTERFACE_NOW_MAKE_APPOINTMENT = 7;//立即预约--服务接口
    /**
     * h5协议
     **/
    public final static int XIEYI_MASTER_REGISTER = 1;//注册协议
    /**
     * The agreement keys 1 and 9 are separate from the remark keys further down, which use 3, 11,
     * 13 and 14.
     */
    public final static int INFO_PAY_REMARK = 9;//平台缴费说明--押金
    //广告类型
    public final static int INTERFACE_ADVERT_TYPE=0;//平台广告
    public final static int INTERFACE_ADVERT_TYPE1=1;//服务兑换券
    public final static int INTERFACE_ADVERT_TYPE2=2;//工程进度券
    public final static int INTERFACE_ADVERT_TYPE3=3;//无忧保修券
    public final static int INTERFACE_ADVERT_TYPE4=4;//无忧防背券
    public final static int INTERFACE_ADVERT_TYPE5=5;//改造兑换券
    public final static int INTERFACE_ADVERT_TYPE6=6;//澜溪逻辑
    public final static int INTERFACE_ADVERT_TYPE7=7;//计算后的平台广告界面
    public final static int INTERFACE_ADVERT_TYPE8=8;//其他广告逻辑
    /***
     * 协议或说明的标识
     **/
    public final static int xieyi_or_remark_info_an_rule=3;//安装服务规范（点击立即预约是提示）
    public final static int xieyi_or_remark_info_look_owner=11;//查看甲方须知
    public final static int xieyi_or_remark_info_master=14;//工长入驻丫丫
    public final static int xieyi_or_remark_info_an_explain=13;//安装规范说明（维护系统）

    //我的账单类型
    public final static int bill_type1= 0;//月度
    /**
     * Only two bill periods exist, 0 for monthly and 1 for yearly.
     */
    public final static int bill_type2=1;//年度
}
