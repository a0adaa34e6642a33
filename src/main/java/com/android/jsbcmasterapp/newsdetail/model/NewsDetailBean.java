/*
 * Detail-level news item that adds the page URL, HTML body, share thumbnail, favourite and like
 * flags, publisher, recommendations and ads to the list bean. getContent builds a whole HTML
 * document from these. Its head holds the viewport, an escaped title, shared stylesheets and
 * scripts under ConstData.WEB_HOST, and a font-size stylesheet. Inline styles for the publisher
 * block come next. The body has either a publisher header or a plain source-and-date header,
 * followed by the content. Text fields pass through htmlText for escaping, while the content is
 * inserted as raw HTML.
 */
package com.android.jsbcmasterapp.newsdetail.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.jsbcmasterapp.activity.mediaorder.model.PubLishBean;
import com.android.jsbcmasterapp.model.NewsListBean;
import com.android.jsbcmasterapp.utils.ConstData;
import com.android.jsbcmasterapp.utils.ModuleConfig;

import java.util.List;

public class NewsDetailBean extends NewsListBean {
    public String url,htmlContent,shareThumbnail;
    public int isFavourite,isLiked;
    public PubLishBean publisher;
    public List<NewsListBean> recommendArticles,ads;

    @Override
    public void setParams(Bundle param, NewsListBean NewsListBean) {
        // The translucent-image-theme flag is put into the bundle before the superclass adds the
        // shared list-bean parameters.
        param.putBoolean("isImageTranslucentTheme",true);
        super.setParams(param, NewsListBean);
    }

    private static final String MYFONT_STYLE =
            "<style type=\"text/css\">\n" +
                    "@font-face {\n" +
                    "    font-family: MyFont;\n" +
                    "    src: url(\"file:///android_asset/myfont.otf\")\n" +
                    "}\n" +
                    ".title {\n" +
                    "    font-family: MyFont;\n" +
                    "}\n" +
                    "</style>";

    /**
     * textSize chooses the font-size stylesheet. namefrom and dateformat fill the source line, and
     * publisher decides which header layout is used.
     */
    public String getContent(Context context,String url, String title,int textSize,String content,PubLishBean publisher,String dateformat,String namefrom){
        String part_fontsize_path="news-part-fontsize.css";


        // Long source names are cut to 20 characters plus an ellipsis. For example, a 25-character
        // name becomes 23 characters; null or empty names are left untouched.
        if(!TextUtils.isEmpty(namefrom)&&namefrom.length()>20){
            namefrom = namefrom.substring(0,20)+"...";
        }
        // Any value outside 0 to 3 keeps the default stylesheet, the same one as case 1.
        switch(textSize){
            case 0:
                part_fontsize_path="news-part-fontsize-s.css";
                break;
            case 1:
                part_fontsize_path="news-part-fontsize.css";
                break;
            case 2:
                part_fontsize_path="news-part-fontsize-b.css";
                break;
            case 3:
                part_fontsize_path="news-part-fontsize-sb.css";
                break;
        }



        StringBuilder result = new StringBuilder();
        result.append("<html xmlns=\"http://www.w3.org/1999/xhtml\">").append("\n\n");

        // jQuery is loaded before the mobile-events plugin because the plugin extends jQuery;
        // news-part.js comes last, after both.
        result.append("<head>").append("\n")
            .append("    <meta name=\"viewport\"").append("\n")
            .append("        content=\"width=device-width,initial-scale=1,minimum-scale=1,maximum-scale=1,user-scalable=no\" />").append("\n")
            .append("    <meta name=\"format-detection\" content=\"telphone=no, email=no\" />").append("\n")
            .append("<title>")
            .append(htmlText(title))
            .append("</title>")
            .append("    <link rel=\"stylesheet\" href=\"")
            .append(ConstData.WEB_HOST)
            .append("common/news-part.css\" type=\"text/css\" />").append("\n")
            .append("    <link href=\"")
            .append(ConstData.WEB_HOST)
            .append("common/")
            .append(part_fontsize_path)
            .append("\" rel=\"stylesheet\" type=\"text/css\">").append("\n")
                .append(" <script src=\"")
                .append(ConstData.WEB_HOST)
                .append("common/jquery-3.3.1.min.js\"></script>").append("\n")
                .append(" <script src=\"")
                .append(ConstData.WEB_HOST)
                .append("common/jquery.mobile-events.min.js\"></script>").append("\n")
            .append(" <script src=\"")
                .append(ConstData.WEB_HOST)
                .append("common/news-part.js\"></script>").append("\n");
        result.append("</head>").append("\n");

        // These rules lay out the publisher block: the avatar is a 28px circle and the name and
        // source line sit in a flexible column beside it.
        result.append("<style>\n" +
                "    * {\n" +
                "        margin: 0;\n" +
                "        padding: 0\n" +
                "    }\n" +
                "\n" +
                "    .info {\n" +
                "        display: flex;\n" +
                "        width: 100%;\n" +
                "        justify-content: flex-start;\n" +
                "        padding: 0 4%;\n" +
                "        margin:10px 0;\n" +
                "    }\n" +
                "\n" +
                "    .info img {\n" +
                "        width: 28px;\n" +
                "        height: 28px;\n" +
                "        border-radius: 100%;\n" +
                "        margin-right: 5px;\n" +
                "        margin-top: 7px;\n" +
                "    }\n" +
                "\n" +
                "    .from {\n" +
                "        overflow: hidden;\n" +
                "        flex: 1;\n" +
                "    }\n" +
                "\n" +
                "    .from p {\n" +
                "        font-size: 15px;\n" +
                "    }\n" +
                "\n" +
                "    .from-main {\n" +
                "        overflow: hidden;\n" +
                "    }\n" +
                "\n" +
                "    .from-main span {\n" +
                "        font-size: 12px;\n" +
                "        color: #ccc;\n" +
                "        margin-right: 5px;\n" +
                "    }\n" +
                "</style>");

        result.append("<body>").append("\n");

        // With a publisher, the avatar and name both call the page's jumpPublish() when tapped. A
        // play icon that calls readArticle() is added only when modulesMap holds a non-null
        // "articletts" entry.
        if(publisher!=null){
            result.append(
                    "<div class=\"info\">\n" +
                    "        <img src=\""+ htmlText(publisher.photo)+"\" alt=\"\" onclick=\"jumpPublish()\">\n" +
                    "        <div class=\"from\" onclick=\"jumpPublish()\">\n" +
                    "            <p>"+htmlText(publisher.title)+"</p>\n" +
                    "            <div class=\"from-main\">\n" +
                    "                <span>"+ htmlText(namefrom) +"</span><span>"+htmlText(dateformat)+"</span>\n" +
                    "            </div>\n" +
                    "        </div>\n" +
                    (ModuleConfig.modulesMap.get("articletts")==null?"":"<img style=\"float: right;\" src=\"file:///android_asset/icon_detail_play.png\" widht=\"20\" height=\"20\" onclick=\"readArticle()\" />")+
                    "    </div>"
            );
        }else{
            // Without a publisher, only the source and date are shown, along with the same
            // conditional play icon.
            result.append(
                    "    <header class=\"maintitle\">\n" +
                    "        <section class=\"origin\" style=\"padding:0 15px\" >\n" +
                    "            <span>"+ htmlText(namefrom) +"</span>\n" +
                    "            <span>"+htmlText(dateformat)+"</span>\n" +
                    (ModuleConfig.modulesMap.get("articletts")==null?"":"<span  style=\"float: right\"><img src=\"file:///android_asset/icon_detail_play.png\" widht=\"20\" height=\"20\" onclick=\"readArticle()\" /></span>")+
                    "        </section>\n" +
                    "    </header>\n"
            );
        }


        result.append("    <div class=\"content\" id=\"app_news_content\">");
        // The content is appended unescaped because it is HTML. String concatenation turns a null
        // content into the literal text "null".
        result.append("&nbsp&nbsp"+content);
        result.append("</body></html>");



        return result.toString();
    }

    /**
     * String.valueOf turns null into the text "null", so a missing value shows up as that word.
     * htmlEncode then escapes angle brackets, ampersands and quotes.
     */
    private static String htmlText(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

}
