/*
 * Builds the HTML page for a news detail body from a stored font-size setting and the bean's HTML.
 * getHtmlContent picks a stylesheet variant by font size, adds a colour stylesheet and an inline
 * custom-font rule, then inserts the article HTML after replacePic has filtered its image tags.
 * replacePic reads the "nopic" preference to decide whether to drop every img tag or only those
 * with an empty src.
 */
package com.android.jsbcmasterapp.newsdetail;

import android.content.Context;

import com.android.jsbcmasterapp.newsdetail.model.NewsDetailBean;
import com.android.jsbcmasterapp.utils.JsonUtils;
import com.android.jsbcmasterapp.utils.Utils;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewsUtil {

    public static Gson gson=new Gson();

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
     * 图片标签正则表达式
     */
    private static final String IMAGE_REGULAR = "<img(.*?)>";

    public String getHtmlContent(Context context,NewsDetailBean mData) {
        // 根据字号设置选择对应的字号样式表
        String path="http://static.media.example/ui/wosu/article/css/listFontSize.css";
        // The prefix is everything before the last slash; when the path has no slash, lastIndexOf
        // gives -1, so the prefix becomes the empty string.
        String prefix=path.substring(0,path.lastIndexOf("/")<0?0:path.lastIndexOf("/"));
        String fileName=path.substring(path.lastIndexOf("/")+1);
        // The base name has its extension split off, so a file such as listFontSize.css gives the
        // flag listFontSize and the suffix .css.
        String flag=fileName.substring(0,fileName.lastIndexOf("."));
        String suffix=fileName.substring(fileName.lastIndexOf("."));

        // The default of 33 falls in the 17 to 50 band, so the flag stays unchanged and the plain
        // stylesheet is used.
        int fontSize=Utils.obtainIntData(context, "textprogress",33);
        // For example, 10 gives listFontSize_s.css, 70 gives _b and 95 gives _sb. A negative value
        // or one above 100 empties the flag, which leaves only prefix + "/.css".
        if (fontSize>=0 && fontSize<=16) flag+="_s";
        else if (fontSize>16 & fontSize<=50) flag+="";
        else if (fontSize>50 & fontSize<=88) flag+="_b";
        else if (fontSize>88 & fontSize<=100) flag+="_sb";
        else flag="";
        String cssPath= prefix + "/" + flag + suffix;

        StringBuffer sbf = new StringBuffer();
        sbf.append("<html><head>");

        sbf.append("<link href=\"");
        sbf.append(cssPath);
        sbf.append("\" rel=\"stylesheet\" type=\"text/css\">\n");
        sbf.append("<link href=\"http://static.media.example/ui/litchinews/css/listFontColor.css\" rel=\"stylesheet\" type=\"text/css\">");
        sbf.append("<style type=\"text/css\">\n" +
                "@font-face {\n" +
                "    font-family: MyFont;\n" +
                "    src: url(\"file:///android_asset/myfont.otf\")\n" +
                "}\n" +
                ".title {\n" +
                "    font-family: MyFont;\n" +
                "}\n" +
                "</style>");
        sbf.append("</head><body>");
        // mData must be non-null, since its htmlContent is read here.
        sbf.append(replacePic(context,mData.htmlContent));
        sbf.append("</body></html>");

        return sbf.toString();
    }

    /**
     * 开启无图模式时移除所有图片标签，否则只移除src为空的图片标签
     * @param content
     * @return
     */
    private String replacePic(Context context, String content) {
        // Only the value 1 strips every image; any other value, including the default 0, removes
        // just the tags with an empty src.
        int noPic = Utils.obtainIntData(context, "nopic",0);
        if(JsonUtils.checkStringIsNull(content)){
            Pattern pattern = Pattern.compile(IMAGE_REGULAR);
            Matcher matcher = pattern.matcher(content);
            // The matcher keeps scanning the original string while content is rewritten.
            // String.replace removes every identical copy of a tag at once, so duplicate tags are
            // gone after their first match.
            while(matcher.find()) {
                String picW = matcher.group();
                if(JsonUtils.checkStringIsNull(picW)){
                    if(noPic == 1){
                        content = content.replace(picW, "");
                    }else if(picW.contains("src=\"\"")){
                        // Only the exact text src="" counts as empty; single quotes or added
                        // spaces leave the tag in place.
                        content = content.replace(picW, "");
                    }
                }
            }
        }

        return content;
    }

    /**
     * 移除不含http或https地址的图片标签
     * @param context
     * @param content
     * @return
     */
    private String replaceNotPic(Context context, String content) {
        // Work is done only when JsonUtils.checkStringIsNull returns true for the content;
        // otherwise the input comes back unchanged.
        if(JsonUtils.checkStringIsNull(content)){
            Pattern pattern = Pattern.compile(IMAGE_REGULAR);
            Matcher matcher = pattern.matcher(content);
            while (matcher.find()) {
                String picW = matcher.group();
                if (JsonUtils.checkStringIsNull(picW)){
                    // For example, a tag whose src is a relative path such as /a.png, with neither
                    // scheme anywhere in it, is removed.
                    if (!picW.contains("http://") && !picW.contains("https://")) {
                        content = content.replace(picW, "");
                    }
                }

            }
        }

        return content;
    }

}
