/*
 * Turns a server result code into a short toast message for the user. Callers get an instance from
 * what(context), which records the context in a static field shared by every instance. They can
 * then store extra text with setmsg and call getMessage with the code. Only codes 40010 and 40901
 * append that stored text, so setmsg must be called on the same instance first; because setmsg
 * returns void, the caller has to keep the reference rather than chain the calls.
 */
package com.dravivio.tools;

import android.content.Context;
import android.widget.Toast;

public class ReturnMessaging {
    /**
     * Latest instance made by what(); getMessage returns this field, not necessarily the instance
     * it was called on.
     */
    private static ReturnMessaging rmsg;
    /**
     * Static, so every instance toasts through whichever context was passed to the most recent
     * what() call.
     */
    private static Context context;
    /**
     * Extra text appended only for codes 40010 and 40901; it starts empty, so those codes show
     * just their fixed prefix unless setmsg was called.
     */
    private String msg="";

    /**
     * Each call replaces both statics with the new context and a fresh instance, so msg set on an
     * earlier instance does not carry over to the returned one.
     */
    public static ReturnMessaging what(Context con) {
        context = con;
        rmsg = new ReturnMessaging();
        return rmsg;
    }

    private void showToast(String txt) {
        // All messages go through here using the static context, so what() must have run first or
        // there is no context to toast with.
        Toast.makeText(context, txt, 1000).show();
    }

    public void setmsg(String msg) {
        this.msg = msg;
    }

    /**
     * Looks the code up by exact string match and shows at most one toast, then returns the static
     * latest instance. A null code throws NullPointerException from the string switch, and a code
     * not listed, such as 40303 or 40121, reaches the default branch. For example, after
     * setmsg("X") on this instance, getMessage("40010") shows the custom-error prefix followed by
     * X.
     */
    public ReturnMessaging getMessage(String Code) {

        // Never changed below, so the default branch always shows the unknown-error toast.
        boolean isout = true;

        switch (Code) {
            // An empty code gets the generic system-error toast rather than the unknown-error one.
            case "":
                showToast("系统错误");
                break;
            case "40001":
                showToast("禁止访问，检查地址");
                break;
            case "40002":
                showToast("系统繁忙，稍后重试");
                break;
            case "40003":
                showToast("小哥很忙,请您稍后再试");
                break;
            // Listed only so this code shows no toast instead of falling into default.
            case "40006":
                break;
            case "40010":
                showToast("自定义错误!"+msg);
                break;
//=========================================身份，个人信息，登入出相关错误码段：40100起
            case "40101":
                showToast("登陆过期点击重试");
                break;
            case "40102":
                showToast("会员账号不合法");
                break;
            case "40103":
                showToast("嘿!您输入的密码不对,试下别的吧!");
                break;
            case "40104":
                showToast("亲!这个号码已经有主啦!");
                break;
            case "40105":
                showToast("会员不存在");
                break;
            case "40106":
                showToast("您确定密码真的对吗?您再试试!");
                break;
            case "40107":
                showToast("你已被封号,请以后好好做人");
                break;
            case "40108":
                showToast("验证码错啦!咱认真点行吗?");
                break;
            case "40109":
                showToast("操!编辑失败啦!再试一下!");
                break;
            case "40110":
                showToast("操!图片上传失败啦!再试一下!");
                break;
            case "40111":
                showToast("相册不存在");
                break;
            case "40112":
                showToast("图片太大啦!想累死小哥啊");
                break;
            case "40113":
                showToast("亲!您已经收藏过啦");
                break;
            case "40114":
                showToast("必须为审核失败才能修改MY头像");
                break;
            case "40115":
                showToast("验证码已经失效或者手机号码不匹配该验证码");
                break;
            case "40116":
                showToast("提现金额必须大于100");
                break;
            case "40117":
                showToast("提现金额必须为100的倍数");
                break;
            case "40118":
                showToast("充值金额必须大于0");
                break;
            case "40119":
                showToast("提现失败");
                break;
            case "40120":
                showToast("密码与原密码相同，请更换");
                break;
//==================================================支付，快递，物流相关错误码段：40300起
            case "40301":
                showToast("找不到啦,此商品可能被下架!");
                break;
            case "40302":
                showToast("卖光啦,请等待小二补货!");
                break;
            case "40304":
                showToast("据分析,此商品可能被下架!");
                break;
            case "40305":
                showToast("真的有这个店铺吗?您确定!");
                break;
            case "40306":
                showToast("此支付方式可能这会在调试,换种试试!");
                break;
            case "40307":
                showToast("此订单可能生病啦;请重新提交下试试!");
                break;
            case "40308":
                showToast("此评论跑丢啦!");
                break;
            case "40309":
                showToast("呜呜......,不够啦!主人是不是忘记充值啦!");
                break;
            case "40310":
                showToast("支付失败,换一种试试!");
                break;
            case "40311":
                showToast("出错啦,换别的支付试试!");
                break;
            case "40312":
                showToast("这个订单不能再退款啦!");
                break;
            case "40313":
                showToast("你想干嘛,不能大于实付金额!");
                break;
            case "40314":
                showToast("退款申请找不到啦!");
                break;
            case "40315":
                showToast("退款申请已完成,不能撤销啦!");
                break;
            case "40316":
                showToast("已经申请退款啦,不能重复操作哦!");
                break;
            case "40317":
                showToast("退款申请已经完成啦!");
                break;
            case "40318":
                showToast("状态不正确,此订单好像不能退款哦!");
                break;
            case "40319":
                showToast("亲,别着急!你已经申请介入了,请耐心等待.");
                break;
            case "40320":
                showToast("订单锁定!请先撤销退款再操作");
                break;
            case "40321":
                showToast("密码错误");
                break;
            case "40322":
                showToast("查看物流，无物流信息，虚拟发货");
                break;
            case "40323":
                showToast("没有设置余额支付密码");
                break;
            case "40324":
                showToast("商家没有发货不能选择退货退款，只能选择仅退款");
                break;
            case "40325":
                showToast("积分不足");
                break;
            case "40326":
                showToast("活动商品已经过期");
                break;
            case "40327":
                showToast("活动商品库存不足");
                break;
//===================================================社区，博客相关错误码段：40400起
            case "40401":
                showToast("参赛内容少于6个字");
                break;
            case "40402":
                showToast("用户已经参加过比赛了");
                break;
            case "40403":
                showToast("已经投票");
                break;
            case "40501":
                showToast("该店铺不存在");
                break;
//===================================================================店铺代理业务错误码段：40600起
            case "40601":
                showToast("商品已达上限");
                break;
            case "40602":
                showToast("商品已添加");
                break;
            case "40603":
                showToast("商品已收藏");
                break;
            case "40604":
                showToast("微店未处于开启状态");
                break;
            case "40605":
                showToast("订单已支付");
                break;
//===================================================================其他信息相关错误码段：40700起
            case "40701":
                showToast("所选地区已存在代理");
                break;
            //===================================================特殊提示，自定义错误码段：40900起
            case "40901":
                // Same behaviour as 40010: the fixed prefix plus the stored msg.
                showToast("自定义错误!"+msg);
                break;
            // Reached by any unlisted code, including numbers that fall between listed ones.
            default:
                if (isout) {
                    showToast("发生未知错误");
                }
                break;
        }

        return rmsg;
    }

}
