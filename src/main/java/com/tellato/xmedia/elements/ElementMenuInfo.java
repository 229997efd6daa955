/*
 * Holds a menu tree: an ElementMenuInfo owns a list of MenuRecommendInfo blocks, each block owns a
 * list of MenuRecommendContentInfo items, and each item may point to one
 * MenuRecommendContentAppInfo. Every level is Serializable, so serializing a menu carries the
 * whole tree. toString works top-down, each level calling its children's toString and prefixing
 * the child text with a label, so trailing newlines pile up one per level. The lists and appInfo
 * start null and are skipped when absent.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementMenuInfo implements Serializable {
	
    private static final long serialVersionUID = -7977276759486224648L;

    public int menuId = 0;
	
	public String menuName = "";
	
	public String categoryId = "";
	
	public String icon = "";
	
	public String poster = "";
	
	public String type = "";
	
	/**
	 * sort starts at -1 rather than 0, here and in both nested classes that have it, and prints as
	 * "-1" until assigned.
	 */
	public int sort = -1;
	
	public String description = "";
	
	public String style = "";

	public int home = 0;
	
	public int move = 0;
	
	public ArrayList<MenuRecommendInfo> recommend = null;
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("menuId").append(":").append(this.menuId).append("\n");
		sb.append("menuName").append(":").append(this.menuName).append("\n");
		sb.append("categoryId").append(":").append(this.categoryId).append("\n");
		sb.append("icon").append(":").append(this.icon).append("\n");
		sb.append("poster").append(":").append(this.poster).append("\n");
		sb.append("type").append(":").append(this.type).append("\n");
		sb.append("sort").append(":").append(this.sort).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		sb.append("style").append(":").append(this.style).append("\n");
		sb.append("home").append(":").append(this.home).append("\n");
		sb.append("move").append(":").append(this.move).append("\n");
		
		// Each recommendation is printed as "rec:" glued to the first line of its own text, giving
		// "rec:title:..." rather than a separate line; the trailing "\n" adds one more newline
		// after the block's own final line.
		if(this.recommend != null){
			for(MenuRecommendInfo rec : this.recommend){
				sb.append("rec").append(":").append(rec.toString()).append("\n");
			}
		}
		return sb.toString();
	}
	
	public static class MenuRecommendInfo implements Serializable {
		
        private static final long serialVersionUID = 5203644954092362941L;
        public String title = "";
		
		public int sort = -1;
		
		public String style = "";
		
		public String poster = "";
		
		public String type = "";
		
		public String description = "";
		
		public ArrayList<MenuRecommendContentInfo> rContent = null;
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("title").append(":").append(this.title).append("\n");
			sb.append("sort").append(":").append(this.sort).append("\n");
			sb.append("style").append(":").append(this.style).append("\n");
			sb.append("poster").append(":").append(this.poster).append("\n");
			sb.append("type").append(":").append(this.type).append("\n");
			sb.append("description").append(":").append(this.description).append("\n");
			// Same pattern one level down with "content:". Trace: a menu with one rec holding one
			// content item that has appInfo ends with appInfo's "productId:...\n", plus one "\n"
			// each from the content, rec and menu levels, leaving three blank lines after the last
			// field.
			if(this.rContent != null){
				for(MenuRecommendContentInfo info : this.rContent){
					sb.append("content").append(":").append(info.toString()).append("\n");
				}
			}
			return sb.toString();
		}
	}
	
	public static class MenuRecommendContentInfo implements Serializable {
		
        private static final long serialVersionUID = -8007680290695571214L;
        
        public String type = "";
        
        public String title = "";
        
        public int sort = -1;
        
        public String style = "";
        
        public String poster = "";
        
        public String appId = "";
        
        public String url = "";
        
        public String episodeUpdated = "";
        
        public String episodeTotal = "";
        
        /**
         * A long here, unlike the String duration in ElementEpisodeInfo, so it prints as "0" when
         * unset.
         */
        public long duration = 0;
        
        public String subtitle = "";
        
        public String description = "";
        
        public String productId = "";
        
        public String markUrl = "";
        
        public String markPosition = "";
        
        public String resAssetId = "";
        
        public MenuRecommendContentAppInfo appInfo = null;
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("title").append(":").append(this.title).append("\n");
			sb.append("sort").append(":").append(this.sort).append("\n");
			sb.append("style").append(":").append(this.style).append("\n");
			sb.append("poster").append(":").append(this.poster).append("\n");
			sb.append("type").append(":").append(this.type).append("\n");
			sb.append("appId").append(":").append(this.appId).append("\n");
			sb.append("url").append(":").append(this.url).append("\n");
			sb.append("episodeUpdated").append(":").append(this.episodeUpdated).append("\n");
			sb.append("episodeTotal").append(":").append(this.episodeTotal).append("\n");
			sb.append("duration").append(":").append(this.duration).append("\n");
			sb.append("subtitle").append(":").append(this.subtitle).append("\n");
			sb.append("productId").append(":").append(this.productId).append("\n");
			sb.append("markUrl").append(":").append(this.markUrl).append("\n");
			sb.append("markPosition").append(":").append(this.markPosition).append("\n");
			sb.append("resAssetId").append(":").append(this.resAssetId).append("\n");
			sb.append("description").append(":").append(this.description).append("\n");
			// With no braces the if guards only the single next statement; a second line added
			// under it would run unconditionally.
			if(this.appInfo != null)
				sb.append("appInfo").append(":").append(appInfo.toString()).append("\n");

			return sb.toString();
		}
	}
	
	/**
	 * The app a recommended item points to: id, name, package name, images and productId, all
	 * Strings printed in declaration order.
	 */
	public static class MenuRecommendContentAppInfo implements Serializable {
		
        private static final long serialVersionUID = -7480402213959337118L;

        public String id = "";
		
		public String name = "";
		
		public String packageName = "";
		
		public String poster = "";
		
		public String icon = "";
		
		public String productId = "";
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("id").append(":").append(this.id).append("\n");
			sb.append("name").append(":").append(this.name).append("\n");
			sb.append("packageName").append(":").append(this.packageName).append("\n");
			sb.append("poster").append(":").append(this.poster).append("\n");
			sb.append("icon").append(":").append(this.icon).append("\n");
			sb.append("productId").append(":").append(this.productId).append("\n");
			return sb.toString();
		}
	}
}
