/*
 * Builds share menus for invitations, text, links, images and files, and routes the tapped entry
 * to ShareBuilder.share with a ShareType and a payload. Most public methods fill a list of dialog
 * items whose click listeners make that call, then show the list in an ImSimpleDialog through
 * showD or an ImageTextBaseDialog through showN. The Activity given to newShareService serves
 * every resource lookup, dialog, toast and share call. Invitation links carry the user's IM number
 * as an sid parameter, read through the application's contact service at tap time, and
 * construction registers the WX app id with the SDK.
 */
package com.eltetec.utils.share;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;

import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.ToastUtil;
import com.eltetec.widgets.ImSimpleDialog;
import com.eltetec.widgets.ImageTextBaseDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 提供分享功能，业务层调用分享接口
 * 
 */
public class ShareService {

    /**
     * Set once in the constructor and never reassigned. Every string lookup, dialog, toast,
     * clipboard access and ShareBuilder call in this class goes through it.
     */
    private Activity activity;

    /**
     * The constructor is private, so this is the only way to get an instance. Each call builds a
     * fresh service, which creates and registers a new WX API handle.
     */
    public static ShareService newShareService(Activity activity) {
        return new ShareService(activity);
    }

    /**
     * Set from the activity's application in the constructor. It is read only through
     * getContactService().getMyImNumber() when a URL is built.
     */
    private EltetecApplication application;
    private ShareService(Activity activity) {
        this.activity = activity;
        // The cast requires the application class to be EltetecApplication. getShareUrl and getUrl
        // read the user's IM number through it, so both depend on this field.
        application = (EltetecApplication) activity.getApplication();
        // The handle is built from the application context rather than the activity, with the app
        // id taken from the shareToWXAppid string resource. The trailing true is the
        // checkSignature flag of WXAPIFactory.createWXAPI.
        api =  WXAPIFactory.createWXAPI(activity.getApplicationContext(), activity.getResources().getString(R.string.shareToWXAppid),true);
	    // Registers the same app id with the SDK right after the handle is created.
	    api.registerApp(activity.getResources().getString(R.string.shareToWXAppid));
    }

    /**
     * Handle to the WX SDK, created and registered in the constructor.
     */
    private IWXAPI api;
    /**
     * Shows a titled list dialog with three invitation entries, for the link_2_wx_friends,
     * link_2_wx and link_2_qq types. Each entry builds a new LinkShareInfo only when tapped. It
     * uses the app name as subject, the share_gx_coutent text as content, and a tracking URL from
     * getUrl.
     */
    public void shareGx() {
        List<ImSimpleDialog.Item> its = new ArrayList<ImSimpleDialog.Item>() ;
        its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                // getUrl runs at tap time, so the sid holds the IM number the contact service
                // reports at that moment, not when the menu was opened. Both WX entries tag the
                // URL with "weixin".
                info.setUrl(getUrl("weixin"));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                // The friends entry and the next entry differ only in ShareType, link_2_wx_friends
                // against link_2_wx. Their URL, subject and content are identical.
                ShareBuilder.share(ShareType.link_2_wx_friends, activity, info);
            }
        }));
        its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.shareToWX), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(getUrl("weixin"));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_wx, activity, info);
            }
        }));
        its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.shareToQQ), new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LinkShareInfo info = new LinkShareInfo();
                // Only the QQ entry tags its URL with "qq", so the two invitation channels can be
                // told apart by the sid suffix.
                info.setUrl(getUrl("qq"));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_qq, activity, info);
            }
        }));

        // The list dialog is titled with the share_gx_desc string and shown through showD, unlike
        // the icon dialogs below that use showN.
        ImSimpleDialog d = new ImSimpleDialog(activity, activity.getResources().getString(R.string.share_gx_desc));
        d.createItems(its).showD();
    }

    /**
     *
     * @Description: 把本应用推荐给个人
     *
     */
    public void shareGx2Personal(){
        // Offers the same three targets, subject and content as shareGx, but in an icon dialog
        // with a drawable per entry.
        List<ImageTextBaseDialog.Item> its = new ArrayList<ImageTextBaseDialog.Item>() ;
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), R.drawable.share2weixinfriends, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                // The link is the bare website_url with no sid parameter, so shares from this menu
                // carry no user or channel tag, unlike shareGx and shareText2Outside.
                info.setUrl(activity.getResources().getString(R.string.website_url));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_wx_friends, activity, info);
            }
        }));
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.shareToWX), R.drawable.share2weixin, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(activity.getResources().getString(R.string.website_url));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_wx, activity, info);
            }
        }));
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.shareToQQ), R.drawable.share2qq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(activity.getResources().getString(R.string.website_url));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_qq, activity, info);
            }
        }));
        // Same share_gx_desc title as shareGx, passed with the extra numeric argument this
        // dialog's constructor takes.
        ImageTextBaseDialog d = new ImageTextBaseDialog(activity, activity.getResources().getString(R.string.share_gx_desc), 3);
        d.createItems(its).showN();
    }
    /**
     * Shares a caller-supplied link through the same three external targets. The parameters are
     * final so the anonymous listeners can capture them. The caller's title and content are used
     * as given for subject and content.
     */
    public void shareCompany(final String title, final String content, final String url) {

        List<ImageTextBaseDialog.Item> its = new ArrayList<ImageTextBaseDialog.Item>();
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), R.drawable.share2weixinfriends, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                // Each tap runs getShareUrl again, appending the current user's sid to the
                // caller's url. url must be non-null here, since getShareUrl calls contains on it.
                info.setUrl(getShareUrl(url));
                info.setSubject(title);
                info.setContent(content);
                ShareBuilder.share(ShareType.link_2_wx_friends, activity, info);
            }
        }));
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.shareToWX), R.drawable.share2weixin, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(getShareUrl(url));
                info.setSubject(title);
                info.setContent(content);
                ShareBuilder.share(ShareType.link_2_wx, activity, info);
            }
        }));
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.shareToQQ), R.drawable.share2qq, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(getShareUrl(url));
                info.setSubject(title);
                info.setContent(content);
                ShareBuilder.share(ShareType.link_2_qq, activity, info);
            }
        }));
        // The dialog title shows the raw url without the sid, while the shared links carry the
        // sid.
        ImageTextBaseDialog d = new ImageTextBaseDialog(activity, "分享公司网址  "+url+"  给你的朋友吧~", 3);
        d.createItems(its).showN();
    }

    /**
     * Appends the sid as an extra query parameter when url already has a '?', otherwise starts a
     * query string. For example, with IM number N, "page" becomes "page?sid=N" and "page?x=1"
     * becomes "page?x=1&sid=N".
     */
    private String getShareUrl(String url){
        return   url.contains("?")?url+"&sid="+application.getContactService().getMyImNumber():url+"?sid="+application.getContactService().getMyImNumber();
    }
    /**
     * Builds the invitation URL as website_url + "/?sid=" + IM number + "-fx-" + source. For
     * example, with IM number N and source "qq", the result ends in "/?sid=N-fx-qq". The source
     * tag is packed into the same sid value rather than sent as its own parameter.
     */
    private String getUrl(String source){

        StringBuffer sb = new StringBuffer();
        sb.append(activity.getResources().getString(R.string.website_url)).append("/?sid=").append(application.getContactService().getMyImNumber())
                .append("-fx-").append(source);
        return sb.toString();
    }

    /**
     * Appends six entries to the caller's list rather than a new one, so any entries already in it
     * are shown first. Reusing the same list for a second call would show every target twice. A
     * null list makes the method do nothing, with no dialog or toast.
     */
    public void shareChatTxt(List<ImSimpleDialog.Item> its, final String body) {
        if (its != null) {
            // The in-app entries come first: chat, freetip and zone, with the chat and zone labels
            // made by prefixing "分享到" to a string resource. The external entries use the
            // share_to_wx and share_to_qq resources, not the shareToWX and shareToQQ keys used by
            // the invitation menus.
            its.add(new ImSimpleDialog.Item("分享到" + activity.getResources().getString(R.string.sys_name), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text is handed to ShareBuilder unchanged, as a plain String payload.
                    ShareBuilder.share(ShareType.text_2_gx_chat, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_freetip), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_gx_freetip, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item("分享到" + activity.getResources().getString(R.string.sys_zone), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_gx_zone, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_wx_friends, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_wx), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_wx, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_qq), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_qq, activity, body);
                }
            }));


            // The dialog title is the shared text itself.
            ImSimpleDialog d = new ImSimpleDialog(activity, body);
            d.createItems(its).showD();
        }
    }

    /**
     * Builds its own list, so nothing from the caller is mixed in. It offers chat, freetip and the
     * external text targets, but no zone entry, plus a copy-to-clipboard entry. Nothing is shown
     * when the activity is null or the body is null or empty, since TextUtils.isEmpty covers both.
     */
    public void shareZoneTxt(final String body) {
        if (activity != null && !TextUtils.isEmpty(body)) {
            List<ImSimpleDialog.Item> its = new ArrayList<ImSimpleDialog.Item>();
            its.add(new ImSimpleDialog.Item("分享到" + activity.getResources().getString(R.string.sys_name), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_gx_chat, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_freetip), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_gx_freetip, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_wx_friends, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_wx), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_wx, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_qq), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.text_2_qq, activity, body);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.clipboard), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses android.text.ClipboardManager, cast from the CLIPBOARD_SERVICE system
                    // service. setText replaces whatever the clipboard held with the plain body
                    // text.
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(body);
                    // The toast confirms the copy ("复制成功").
                    ToastUtil.showToast(activity, 2, "复制成功");
                }
            }));
            // As in shareChatTxt, the dialog title is the body text itself.
            ImSimpleDialog d = new ImSimpleDialog(activity, body);
            d.createItems(its).showD();
        }
    }

    /**
     * Offers five link targets, two in-app and three external, in an untitled icon dialog. Every
     * target receives the same caller-owned LinkShareInfo, unmodified. info itself must be
     * non-null because its getters are called directly. The url and subject must be set, while
     * content is not checked. If the check fails, nothing is shown.
     */
    public void shareZoneLink(final LinkShareInfo info) {
        if (activity != null && info.getUrl() != null && info.getSubject() != null) {
            List<ImageTextBaseDialog.Item> its = new ArrayList<ImageTextBaseDialog.Item>();

            // The in-app chat entry uses the send_my_friend label and share2friends icon here,
            // where the text menus use a prefixed sys_name label.
            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.send_my_friend), R.drawable.share2friends, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.link_2_gx_chat, activity, info);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_freetip), R.drawable.share2freetip, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.link_2_gx_freetip, activity, info);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), R.drawable.share2weixinfriends, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.link_2_wx_friends, activity, info);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx), R.drawable.share2weixin, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.link_2_wx, activity, info);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_qq), R.drawable.share2qq, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.link_2_qq, activity, info);
                }
            }));

            // The two-argument constructor gives this dialog no title, unlike the invitation and
            // company menus.
            ImageTextBaseDialog d = new ImageTextBaseDialog(activity, 3);
            d.createItems(its).showN();
        }
    }

    /**
     * Checks once, when the menu opens, that the path is non-empty and the file exists. The file
     * is not checked again when an entry is tapped. If the check fails, a toast reports the
     * missing source file ("源文件不存在") and no menu appears.
     */
    public void shareChatImg(final String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            List<ImageTextBaseDialog.Item> its = new ArrayList<ImageTextBaseDialog.Item>();

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.send_my_friend), R.drawable.share2friends, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The in-app image types (chat, zone and freetip) receive the path wrapped in
                    // a one-element String array. The external types below receive the bare
                    // String.
                    ShareBuilder.share(ShareType.img_2_gx_chat, activity, new String[]{filePath});
                }
            }));
            its.add(new ImageTextBaseDialog.Item("分享到" + activity.getResources().getString(R.string.sys_zone), R.drawable.share2zone, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.img_2_gx_zone, activity, new String[]{filePath});
                }
            }));
            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_freetip), R.drawable.share2freetip, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.img_2_gx_freetip, activity, new String[]{filePath});
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), R.drawable.share2weixinfriends, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The external image types take the path as a plain String, unlike the array
                    // used for the in-app targets above.
                    ShareBuilder.share(ShareType.img_2_wx_friends, activity, filePath);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx), R.drawable.share2weixin, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.img_2_wx, activity, filePath);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_qq), R.drawable.share2qq, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.img_2_qq, activity, filePath);
                }
            }));
            ImageTextBaseDialog d = new ImageTextBaseDialog(activity, 3);
            d.createItems(its).showN();
        } else {
            ToastUtil.showToast(activity, 2, "源文件不存在");
        }
    }

    /**
     * Gives the same three invitation entries as shareGx, with identical getUrl-tagged links,
     * subject and content, but in an untitled icon dialog shown through showN.
     */
    public void shareText2Outside() {
        List<ImageTextBaseDialog.Item> its = new ArrayList<ImageTextBaseDialog.Item>();
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx_friends), R.drawable.share2weixinfriends, new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(getUrl("weixin"));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_wx_friends, activity, info);
            }
        }));
        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.shareToWX), R.drawable.share2weixin, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                // The WX entries tag the sid with "weixin" and the QQ entry tags it with "qq",
                // matching shareGx so both menus produce the same URLs.
                info.setUrl(getUrl("weixin"));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
                ShareBuilder.share(ShareType.link_2_wx, activity, info);
            }
        }));

        its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.shareToQQ), R.drawable.share2qq, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LinkShareInfo info = new LinkShareInfo();
                info.setUrl(getUrl("qq"));
                info.setSubject(activity.getResources().getString(R.string.sys_name));
                info.setContent(activity.getResources().getString(R.string.share_gx_coutent));
					ShareBuilder.share(ShareType.link_2_qq, activity, info);
            }
        }));

        ImageTextBaseDialog d = new ImageTextBaseDialog(activity, 3);
        d.createItems(its).showN();
    }

    /**
     * Lists four file targets: chat, freetip, and the file_2_wx and file_2_qq types. There is no
     * WX-friends or zone entry for files. Each target gets the path as a plain String. It uses the
     * same empty and existence check and the same toast as shareChatImg.
     */
    public void shareChatFile(final String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            List<ImSimpleDialog.Item> its = new ArrayList<ImSimpleDialog.Item>();
            // The chat label is "分享到" plus the app name, where shareFreeTipFile uses the
            // send_my_friend label for the same file_2_gx_chat type.
            its.add(new ImSimpleDialog.Item("分享到" + activity.getResources().getString(R.string.sys_name), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_gx_chat, activity, filePath);
                }
            }));
            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_freetip), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_gx_freetip, activity, filePath);
                }
            }));

            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_wx), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_wx, activity, filePath);
                }
            }));

            its.add(new ImSimpleDialog.Item(activity.getResources().getString(R.string.share_to_qq), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_qq, activity, filePath);
                }
            }));

            // The list dialog is titled with the share_to string.
            ImSimpleDialog d = new ImSimpleDialog(activity, activity.getResources().getString(R.string.share_to));
            d.createItems(its).showD();
        } else {
            ToastUtil.showToast(activity, 2, "源文件不存在");
        }
    }

    /**
     * Uses the same four file targets and the same precondition as shareChatFile, presented as an
     * untitled icon dialog instead of a titled list.
     */
    public void shareFreeTipFile(final String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            List<ImageTextBaseDialog.Item> its = new ArrayList<ImageTextBaseDialog.Item>();
            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.send_my_friend), R.drawable.share2friends, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_gx_chat, activity, filePath);
                }
            }));
            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_freetip), R.drawable.share2freetip, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_gx_freetip, activity, filePath);
                }
            }));
            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_wx), R.drawable.share2weixin, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_wx, activity, filePath);
                }
            }));

            its.add(new ImageTextBaseDialog.Item(activity.getResources().getString(R.string.share_to_qq), R.drawable.share2qq, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ShareBuilder.share(ShareType.file_2_qq, activity, filePath);
                }
            }));
            ImageTextBaseDialog d = new ImageTextBaseDialog(activity, 3);
            d.createItems(its).showN();
        } else {
            ToastUtil.showToast(activity, 2, "源文件不存在");
        }
    }

    /**
     * Shares directly with the external_img_2_gx type, with no menu. The path must be non-empty
     * and name an existing file. If it does not, a toast reports that the image cannot be found
     * ("找不到图片") and nothing is shared.
     */
    public void shareExteneralImg2Gx(String imgPath) {
        if (activity != null && !TextUtils.isEmpty(imgPath) && new File(imgPath).exists()) {
            ShareBuilder.share(ShareType.external_img_2_gx, activity, imgPath);
        } else {
            ToastUtil.showToast(activity, 2, "找不到图片");
        }
    }

    /**
     * Shares directly with the external_link_2_gx type, with no menu. A null info, or one without
     * url or subject, is dropped silently with no toast.
     */
    public void shareExteneralLink2Gx(LinkShareInfo info) {
        if (info != null && info.getUrl() != null && info.getSubject() != null) {
            ShareBuilder.share(ShareType.external_link_2_gx, activity, info);
        }
    }
}
