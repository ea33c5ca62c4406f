/*
 * Sends SOAP calls off the main thread and converts post text between HTML-style markup and
 * bracket tags. getData builds the envelope by hand from a SoapObject and posts it with the shared
 * AsyncHttpClient on a cached thread pool. It takes the text of the <Method>Result element and
 * hands it, wrapped in a JSONTokener, back to the main thread through a Handler.
 * ubbConvertToUBBFormat and ubbConvertToZXFormat each chain private string rewrites in a fixed
 * order. Most rewrites find an opening marker, replace one span and search again until no marker
 * is left.
 */
package com.dortavel.decoration.ws;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;

import com.dortavel.decoration.R;
import com.dortavel.decoration.domain.ThemeSetting;
import com.dortavel.decoration.http.AsyncHttpClient;

import org.json.JSONTokener;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class WSHelper {

    /**
     * One client and one cached pool serve every getData call; the pool reuses idle threads and
     * adds more when all are busy.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();
    private static ExecutorService mPool = Executors.newCachedThreadPool();
    private static String xmlVersionTag = "<?xml version=\"1.0\" encoding= \"UTF-8\" ?>";
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever pool thread
     * did the work.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    public enum UpdateType {
        ForceUpdate
    }

    public interface JSONListener {
        /** On the main thread: the JSON text the method answered, or null when the call failed. */
        void onResult(JSONTokener jobj);
    }

    /**
     * Calls the SOAP method that so names: a SOAP 1.1 envelope posted to the setting soap_url, whose
     * &lt;Method&gt;Result text reaches the listener.
     */
    public static void getData(Context context, UpdateType type, final SoapObject so, final JSONListener listener) {
        // The URL is resolved before the task is queued, so the worker only needs the string.
        final String url = context.getString(R.string.soap_url);
        mPool.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    // Element values are HTML-encoded so that &, < and > in a property cannot
                    // break the XML; the method name and property names go in as they are.
                    StringBuilder body = new StringBuilder(xmlVersionTag)
                            .append("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
                            .append(so.getName()).append(" xmlns=\"").append(TextUtils.htmlEncode(so.getNamespace())).append("\">");
                    for (int i = 0; i < so.getPropertyCount(); i++) {
                        PropertyInfo p = so.getPropertyInfo(i);
                        body.append('<').append(p.getName()).append('>')
                                .append(TextUtils.htmlEncode(String.valueOf(p.getValue())))
                                .append("</").append(p.getName()).append('>');
                    }
                    body.append("</").append(so.getName()).append("></soap:Body></soap:Envelope>");
                    Map<String, String> headers = new HashMap<>();
                    // SOAPAction is the namespace followed by the method name, in quotes;
                    // namespace ns/ and method GetTheme give "ns/GetTheme".
                    headers.put("SOAPAction", "\"" + so.getNamespace() + so.getName() + "\"");
                    String reply = mClient.post(url, headers, "text/xml; charset=utf-8", body.toString());
                    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                    factory.setNamespaceAware(true);
                    // Namespace-aware parsing with the * wildcard finds the result element
                    // whatever prefix the reply uses; for GetTheme it looks for GetThemeResult and
                    // takes the text of the first match.
                    NodeList nodes = factory.newDocumentBuilder().parse(new InputSource(new StringReader(reply)))
                            .getElementsByTagNameNS("*", so.getName() + "Result");
                    if (nodes.getLength() > 0)
                        result = nodes.item(0).getTextContent();
                } catch (Exception e) {
                    // An error thrown by the post or the parse is printed and leaves result null,
                    // as does a reply without the element; the listener then receives null.
                    e.printStackTrace();
                }
                // The tokener only wraps the text, so JSON syntax errors surface when the listener
                // reads from it.
                final JSONTokener tokener = result == null ? null : new JSONTokener(result);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(tokener);
                    }
                });
            }
        });
    }

    /**
     * Builds a 15-digit string from the first 15 bytes of the app id, one digit per byte as byte %
     * 10, so 'a' (97) gives 7; the app id must have at least 15 bytes in the default charset.
     */
    public static String webAPIMakeFakeIMEI() {
        String appId = ThemeSetting.sSetting.mAppId;
        byte[] bs = appId.getBytes();
        String fakeIMEI = "";
        for (int i = 0; i < 15; ++i) {
            fakeIMEI = fakeIMEI + String.format("%d", bs[i] % 10);
        }
        return fakeIMEI;
    }

    public static String ubbConvertZXUrl2Ubb(String strInput) {
        int nStart = strInput.indexOf("<a href=\"zx://?");
        if (nStart != -1) {
            int nEnd = strInput.indexOf("</a>", nStart);
            // The search restarts from the start of the string after each swap; this ends because
            // the rewritten span no longer holds the link prefix, and it stops early when a link
            // has no closing </a>.
            while (nEnd != -1) {
                String strTmp = strInput.substring(nStart, nEnd + 4);
                // Turning & into a space makes the type and id space-separated; quotes are
                // stripped only at the end, after the closing patterns that rely on them have
                // matched.
                strTmp = strTmp.replace("&", " ");
                strTmp = strTmp.replace("<a href=\"zx://?linkobjType=", "[iLinkObj=");
                strTmp = strTmp.replace(" linkobjId=", " id=");
                // The three closing forms cover images written with a width attribute, with " />
                // and with "/>.
                strTmp = strTmp.replaceAll("><img .*?src=", "][img]");
                strTmp = strTmp.replaceAll("\" width=.*?/></a>", "[/img][/iLinkObj]");
                strTmp = strTmp.replace("\" /></a>", "[/img][/iLinkObj]");
                strTmp = strTmp.replace("\"/></a>", "[/img][/iLinkObj]");
                strTmp = strTmp.replace("\"", "");
                strInput = strInput.substring(0, nStart) + strTmp + strInput.substring(nEnd + 4, strInput.length());
                nStart = strInput.indexOf("<a href=\"zx://?");
                if (nStart == -1) {
                    break;
                }
                nEnd = strInput.indexOf("</a>", nStart);
            }
        }

        return strInput;
    }

    public static String ubbConvertUbb2ZXUrl(String strInput) {
        int nStart = strInput.indexOf("[iLinkObj=");
        if (nStart != -1) {
            int nEnd = strInput.indexOf("[/iLinkObj]", nStart);
            while (nEnd != -1) {
                String strTmp = strInput.substring(nStart, "[/iLinkObj]".length() + nEnd);
                // Spaces become & first, which also turns " id=" into "&id=" for the replacement
                // two steps below.
                strTmp = strTmp.replace(" ", "&");
                strTmp = strTmp.replace("[iLinkObj=", "<a href=\\\"zx://?linkobjType=");
                strTmp = strTmp.replace("&id=", "&linkobjId=");
                strTmp = strTmp.replace("][img]", "\\\"><img src=\\\"");
                strTmp = strTmp.replace("[/img][/iLinkObj]", "\\\" width=\\\"100%\\\" /></a>");
                strInput = strInput.substring(0, nStart) + strTmp + strInput.substring("[/iLinkObj]".length() + nEnd, strInput.length());
                nStart = strInput.indexOf("[iLinkObj=");
                if (nStart == -1) {
                    break;
                }
                nEnd = strInput.indexOf("[/iLinkObj]", nStart);
            }
        }

        return strInput;
    }

    /**
     * Turns {face:3} into [face:3] by swapping only the braces of each span; if no closing }
     * follows, the rest of the text is left alone.
     */
    private static String ubbConvertFace2Ubb(String strInput) {
        int nStart = strInput.indexOf("{face:");
        while (nStart != -1) {
            int nEnd = strInput.indexOf("}", nStart);
            if (nEnd == -1) {
                break;
            } else {
                String strTmp = strInput.substring(nStart, "}".length() + nEnd);
                strTmp = strTmp.replace("{", "[");
                strTmp = strTmp.replace("}", "]");
                strInput = strInput.substring(0, nStart) + strTmp + strInput.substring("}".length() + nEnd, strInput.length());
                // Searching again from nStart is enough, because the rewritten span now begins
                // with [ and no longer matches.
                nStart = strInput.indexOf("{face:", nStart);
            }
        }

        return strInput;
    }

    /**
     * Shields line breaks as [br] so that Html.fromHtml, which would turn <br> into a newline,
     * leaves them for ubbReConvertBr to restore as <br/>.
     */
    private static String ubbConvertBr(String strInput) {
        strInput = strInput.replace("<br>", "[br]");
        strInput = strInput.replace("<br/>", "[br]");
        return strInput;
    }

    private static String ubbReConvertBr(String strInput) {
        strInput = strInput.replace("[br]", "<br/>");
        return strInput;
    }

    /**
     * Turns [face:N] into {face:N} with N reparsed as an int, so [face:007] becomes {face:7}; a
     * non-number stops the scan and leaves that tag and any later ones as they are.
     */
    private static String ubbConvertUbb2Face(String strInput) {
        int nStart = strInput.indexOf("[face:");
        while (nStart != -1) {
            // The first colon after nStart is the one inside "[face:" itself, so the index runs
            // from there to the next ].
            int nMid = strInput.indexOf(":", nStart);
            if (nMid == -1) {
                break;
            }
            int nEnd = strInput.indexOf("]", nStart);
            if (nEnd == -1) {
                break;
            }

            String strIndex = strInput.substring(nMid + 1, nEnd);
            try {
                int nIndex = Integer.parseInt(strIndex);
                strIndex = String.format("{face:%d}", nIndex);
                strInput = strInput.substring(0, nStart) + strIndex + strInput.substring("]".length() + nEnd, strInput.length());
                nStart = strInput.indexOf("[face:", nStart);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        return strInput;
    }

    private static String ubbConvertUbb2At(String strInput) {
        int nStart = strInput.indexOf("[at:");
        while (nStart != -1) {
            int nMid = strInput.indexOf(",", nStart);
            if (nMid == -1) {
                break;
            }
            int nEnd = strInput.indexOf("]", nStart);
            if (nEnd == -1) {
                break;
            }

            String strAt = strInput.substring(nMid + 1, nEnd);
            strInput = strInput.substring(0, nStart) + "@" + strAt + strInput.substring("]".length() + nEnd, strInput.length());
            nStart = strInput.indexOf("[at:", nStart);
        }

        return strInput;
    }

    /**
     * Order matters: links and faces are turned into brackets and breaks are shielded before
     * Html.fromHtml drops the remaining tags and decodes entities, then the breaks are restored;
     * null is returned as is.
     */
    public static String ubbConvertToUBBFormat(String strInput) {
        if (strInput != null) {
            strInput = ubbConvertFace2Ubb(ubbConvertZXUrl2Ubb(strInput));
            strInput = ubbConvertBr(strInput);
            strInput = Html.fromHtml(strInput).toString();
            strInput = ubbReConvertBr(strInput);
        }

        return strInput;
    }

    /**
     * Undoes the bracket forms for sending, links first, then faces, then mentions; null passes
     * through.
     */
    public static String ubbConvertToZXFormat(String strInput) {
        if (strInput != null) {
            strInput = ubbConvertUbb2ZXUrl(strInput);
            strInput = ubbConvertUbb2Face(strInput);
            strInput = ubbConvertUbb2At(strInput);
        }

        return strInput;
    }

}
