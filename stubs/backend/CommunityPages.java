/*
 * Stand-in pages of the runners' community (RunManager/... at ApiUrls.baseUrl) and of the
 * activities, served by BackendServer: small HTML pages that define xiala() and goAcList() (called
 * by the app) and call the app's JavaScript bridge "android". They list the posts clients uploaded:
 * picture posts, text posts and videos, all kept as "post" records; video bytes are kept for
 * playback under staticFile/.
 */
package backend;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static backend.BackendServer.base;
import static backend.BackendServer.str;

class CommunityPages {
	private static final Map<String, byte[]> videos = new HashMap<String, byte[]>();

	static byte[] video(String name) {
		return videos.get(name);
	}

	static void register(Map<String, BackendServer.Endpoint> open, BackendServer.Endpoint postbar) {
		open.put("RunManager/app/saveTextPostbar", postbar);
		open.put("RunManager/app/saveVideo", r -> {
			JsonObject answer = (JsonObject) postbar.call(r);
			if ("100".equals(answer.get("code").getAsString()) && r.files.containsKey("file")) {
				videos.put(answer.get("data").getAsString() + ".mp4", r.files.get("file"));
			}
			return answer;
		});
		open.put("RunManager/app/index", r -> {
			String code = r.p("enterpriseInviteCode");
			return page("跑友圈", "RunManager/app/index?partnerUserCode=" + r.p("partnerUserCode") + "&enterpriseInviteCode=" + code,
					"<a href='" + base + "RunManager/app/hotTalkList'>热门话题</a> · <a href='" + base + "RunManager/postbar/app/listbar'>全部帖子</a> · "
							+ "<a href='javascript:android.backFirstPage()'>返回首页</a><br>"
							+ "<input placeholder='搜索话题' onkeydown=\"if(event.keyCode==13){android.hideKeyboard();"
							+ "location.href='hotTalkM?talk='+encodeURIComponent(this.value)}\">"
							+ buttons(code) + posts(p -> code.equals(str(p, "t_invite")) && !p.has("t_area")));
		});
		open.put("RunManager/app/hotTalkList", r -> {
			Set<String> themes = new TreeSet<String>();
			for (JsonObject p : BackendServer.records("post")) {
				String t = str(p, "t_theme");
				if (!t.isEmpty() && !t.equalsIgnoreCase("showTime")) themes.add(t);
			}
			StringBuilder talks = new StringBuilder("<ul>");
			for (String t : themes) {
				talks.append("<li><a href='hotTalkM?talk=").append(URLEncoder.encode(t, "UTF-8"))
						.append("'>#").append(esc(t)).append("#</a></li>");
			}
			return page("热门话题", "RunManager/app/hotTalkList", talks + "</ul>");
		});
		open.put("RunManager/app/hotTalkM", r -> {
			String talk = r.p("talk");
			return page("#" + talk + "#", "RunManager/app/hotTalkList", posts(p -> talk.equals(str(p, "t_theme"))));
		});
		open.put("RunManager/postbar/app/listbar", r -> page("全部帖子", "RunManager/postbar/app/listbar", posts(p -> !p.has("t_area"))));
		open.put("activityList", r -> {
			String no = r.p("activityNo");
			StringBuilder acts = new StringBuilder("<ul>");
			for (String link : r.p("webLink").split(",")) {
				if (!link.isEmpty()) acts.append("<li>").append(esc(link)).append("</li>");
			}
			return page("活动", "activityList?activityNo=" + no + "&webLink=" + r.p("webLink") + "&token=" + r.p("token"),
					acts + "</ul>" + buttons(no) + posts(p -> no.equals(str(p, "t_invite")) && p.has("t_area")));
		});
		open.put("activity/activityList2.jsp", r -> page("活动", "activity/activityList2.jsp",
				"<p>暂无活动</p><a href='javascript:android.backFirstPage()'>返回首页</a>"));
		open.put("activityGroup", r -> page("活动圈", "activityGroup", posts(p -> p.has("t_area"))));
	}

	/** The camera popup (pictures, video) and the text post, both with the code posts are filed under. */
	private static String buttons(String code) {
		String c = esc(code).replace("'", "");
		return "<p><button onclick=\"android.selectPhoto('" + c + "')\">发帖</button> "
				+ "<button onclick=\"android.longPressGesture('" + c + "')\">发文字</button></p>";
	}

	private static String posts(Predicate<JsonObject> filter) {
		List<JsonObject> all = BackendServer.records("post");
		StringBuilder html = new StringBuilder("<ul>");
		for (int i = all.size() - 1; i >= 0; i--) {
			JsonObject p = all.get(i);
			if (!filter.test(p)) continue;
			String id = str(p, "id");
			int pictures = 0;
			for (String k : p.keySet()) {
				if (k.startsWith("file:")) pictures++;
			}
			html.append("<li>");
			String theme = str(p, "t_theme");
			if (!theme.isEmpty() && !theme.equalsIgnoreCase("showTime")) html.append("#").append(esc(theme)).append("# ");
			html.append(esc(str(p, "t_content")));
			if (videos.containsKey(id + ".mp4")) {
				html.append(" <a href=\"javascript:android.playerMp4('").append(base).append("staticFile/").append(id).append(".mp4')\">视频</a>");
			} else if (pictures > 0) {
				html.append(" （").append(pictures).append("张图片）");
			}
			html.append(" <small>").append(str(p, "time")).append("</small></li>");
		}
		return html.append("</ul>").toString();
	}

	private static String page(String title, String list, String body) {
		return "<html><head><meta charset='utf-8'><title>" + esc(title) + "</title><script>"
				+ "function xiala(){if(document.activeElement)document.activeElement.blur();window.scrollTo(0,0);}"
				+ "function goAcList(){location.href='" + base + list + "';}</script></head><body><h3>" + esc(title) + "</h3>"
				+ body + "</body></html>";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
