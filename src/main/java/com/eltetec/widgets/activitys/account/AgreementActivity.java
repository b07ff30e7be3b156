/*
 * Shows the user agreement screen. On creation it inflates the layout and sets up a top bar whose
 * back image closes the screen. It then fills a text view from a hard-coded HTML agreement. Before
 * display, the system name, website address and company names in that HTML are swapped for
 * resource strings, and the result is converted to styled text.
 */
package com.eltetec.widgets.activitys.account;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltetec.res.R;
import com.eltetec.widgets.activitys.BaseActivity;

/**
 * 用户协议
 */
public class AgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Base class setup runs before any layout or view work in this method.
        super.onCreate(savedInstanceState);
        // Inflating the layout must come before initTopView and the lookup below, because
        // findViewById searches only the inflated views and would otherwise return null.
        setContentView(R.layout.activity_agreement);
        initTopView();

        // The id is cast to TextView outside the try block, so the layout element must be a
        // TextView or a subclass, or the screen fails to open.
        TextView textView = (TextView) findViewById(R.id.textSwitcher1);
        try {
            // Section headings sit in strong tags and line breaks are br tags; the hard-coded
            // names inside are the targets of the replacements below.
            String source = "<div class=\"rightPart box01\" id=\"about\"><span class=\"tl\"></span> <span class=\"tr\"></span>\n" +
                    "\n" +
                    "    <div class=\"aboutTitle\"><h3>管信用户协议</h3><span class=\"fr\"></span></div>\n" +
                    "    <div class=\"jz\"><P>\t欢迎您使用管信。<br/>\n" +
                    "\t管信是样例公司提供的企业管理系统服务。 您申请使用管信，则表示您同意本协议；否则，请勿提交申请。样例公司和用户约定如下：<br/>\n" +
                    "\t<strong>1. </strong><strong>约定</strong><br/>\n" +
                    "\t您必须基于善意的合法的目的使用管信。<br/>\n" +
                    "\t<strong>2. </strong><strong>价格</strong><br/>\n" +
                    "\t本协议提供的管信服务为免费。<br/>\n" +
                    "\t<strong>3. </strong><strong>售后服务</strong><br/>\n" +
                    "\t样例公司提供免费的电话支持和网络支持服务。 如果您需要上门培训等服务，样例公司和合作伙伴会向您报价，收取一定的费用。<br/>\n" +
                    "\t<strong>4.&nbsp; </strong><strong>保密</strong><br/>\n" +
                    "\t样例软件服务不对您输入数据的准确性、可靠性、合法性及数据信息丢失等负责。<br/>\n" +
                    "\t<strong>5.&nbsp; </strong><strong>使用</strong><br/>\t本协议禁止您出售、转售试用权限，禁止您基于商业目的模仿管信；禁止您复制和模仿管信的设计理念、界面、功能和图表。您只能处于您公司商业范围内使用服务，禁止发送销售信息和违反法律的信息，禁止发送和储存带有病毒的和有害的计算机代码、文件、脚本和程序。<br/>\n" +
                    "\t<strong>6.&nbsp; </strong><strong>责任</strong><br/>\t您要对其账号下所发生的任何行为负责并遵守地方、国家所有与适用于管信有关的适用法律、法规。<br/>" +
                    "为使您顺利使用管信，我们会为您提供电话支持。<br/>\n" +
                    "\t<strong>7.&nbsp; </strong><strong>账号信息及数据</strong><br/>\t样例公司不对您输入数据的准确性、可靠性、合法性及数据信息丢失等负责。<br/>\n" +
                    "\t<strong>8.&nbsp; </strong><strong>知识产权</strong><br/>\t样例软件集团完全拥有管信的全部知识产权。<br/>\n" +
                    "\t<strong>9.&nbsp; </strong><strong>终止条件</strong><br/>\n" +
                    "\t您当前使用的这些功能，在样例公司存续期间，只要您使用本系统的连续间断时间不长于 3 个月，您将可以一直免费使用管信服务。<br/>\n" +
                    "\t如果您公司有可能间断使用管信超过 3 个月，并希望剪断后可以继续使用，请和样例公司联系，申请延期。<br/>\n" +
                    "\t如果您公司连续三个月没有使用管信且未提前向样例公司申请延期，那您公司的管信账号将被停用。<br/>\n" +
                    "\t你使用管信一个月后，如果需要继续使用，需要提交公司营业执照、法人身份证复印件等资料。否则，样例公司可以停用您的公司管信账号。<br/>\n" +
                    "\t<strong>10.&nbsp; </strong><strong>保证条款</strong><br/>\n" +
                    "\t此协议的每一部分的条款都在法律的约束下。双方均必须确保其有合法权力同意此协议。您保证不用虚假的信息和身份得到样例公司的试用服务。<br/>\n" +
                    "\t<strong>11.&nbsp; </strong><strong>免责条款</strong><br/>\n" +
                    "\t样例公司及其代理商对下列事项不作任何陈述与保证：<br/>\n" +
                    "\t1）使用&ldquo;服务&rdquo;的，及&ldquo;服务&rdquo;与任何您的硬件、软件、系统或数据结合时不发生错误；<br/>\n" +
                    "\t2）&ldquo;服务&rdquo;符合您的要求或经验；<br/>\n" +
                    "\t3）错误或缺陷将会被更正；<br/>\n" +
                    "\t<strong>12.&nbsp; Internet</strong><strong>延迟</strong><br/>\n" +
                    "\t样例软件服务提供的&ldquo;服务&rdquo;可能因互联网固有的缺陷而产生限制、延迟和其它问题。样例软件服务对因这些问题造成的任何延误、发送失败或其它损失不承担责任。<br/>\n" +
                    "\t<strong>13.&nbsp; </strong><strong>条款的修订</strong><br/>\n" +
                    "\t样例公司有权在任何时候修订本协议的条款或与&quot;服务&quot;有关的政策。这种修订在本协议的修订文本在&quot;服务&quot;中作出布告时即行生效。您应不时地查看本协议的条款。如在任何修订发生后继续使用&quot;服务&quot;即视为您已接受这些修订。<br/>\n" +
                    "\t<strong>14.&nbsp; </strong><strong>联系方式</strong><br/>\n" +
                    "\t样例公司的联系方式公布在样例公司网站<br/>\t<a href=\"http://www.vendor-app.example/\">http://www.vendor-app.example</a> 上。<br/>\n" +
                    "</P></div>\n" +
                    "<span class=\"bl\"></span> <span class=\"br\"></span></div>";

            // Longer names are replaced before the shorter one they contain: the group name, then
            // the company name, then the bare prefix. Doing the bare prefix first would turn
            // "样例公司" into the resource name followed by a leftover "公司", and the longer patterns
            // would no longer match. The URL is replaced in both the href and the link text, and
            // since these are regex replacements its dots match any character.
            String reSource = source.replaceAll("管信",
                    getResources().getString(R.string.sys_name)).replaceAll("http://www.vendor-app.example",
                    getResources().getString(R.string.website_url)).replaceAll("样例软件集团",
                    getResources().getString(R.string.comp_name)).replaceAll("样例公司",
                    getResources().getString(R.string.comp_name)).replaceAll("样例",
                    getResources().getString(R.string.comp_name));
            // Unsupported tags such as div and span are dropped, tabs and newlines collapse to
            // spaces, and only <br/> and <p> produce line breaks. Entities like &ldquo; become
            // their characters.
            Spanned text = Html.fromHtml(reSource);

            // Bold runs from the strong tags carry over as styled spans, so headings show bold.
            textView.setText(text);

        } catch (Exception ex) {
        }
    }

    /**
     * The title is the sys_name resource plus a fixed user-agreement label, and GONE hides the OK
     * button without keeping its layout space.
     */
    private void initTopView() {
        ((ImageView) findViewById(R.id.syrenia_topview_backimg))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The qualified this is needed because a plain this here means the
                        // anonymous listener, not the activity.
                        AgreementActivity.this.finish();
                    }
                });

        ((TextView) findViewById(R.id.syrenia_topview_title)).setText(getResources().getString(R.string.sys_name)
                + "用户协议");
        ((TextView) findViewById(R.id.syrenia_topview_btnOk))
                .setVisibility(View.GONE);
    }
}
