/*
 * Holds one media item with scalar String fields plus optional lists of episodes, actors, titbits,
 * trailers, screenshots and app entries, each typed by a nested class here or by
 * ElementEpisodeInfo. The same class carries fields for several kinds of item (video details,
 * channel playback, favorites, play progress), and which are filled depends on whoever populates
 * it; unset Strings stay "" and the lists stay null. toString prints some scalars, then each
 * non-null list through its entries' own toString, then the remaining scalars. The nested classes
 * are Serializable too, so an item serializes together with its lists.
 */
package com.tellato.xmedia.elements;

import java.io.Serializable;
import java.util.ArrayList;

public class ElementContentInfo implements Serializable {
	
	/**
	 * The nested classes carry their own serialVersionUID values, so each must be kept stable
	 * separately.
	 */
	private static final long serialVersionUID = 4608561704852731902L;
	
	public String mediaType = "";
	
	public String contentId = "";
	
	public String originalId = "";
	
	public String guid = "";
	
	public String name = "";
	
	public String type = "";
	
	public String templateModel = "";
	
	public String category = "";
	
	public String score = "";
	
	public String fee = "";
	
	public String thumbnailUrl = "";
	
	public ArrayList<ScreenShotInfo> screenShot = null;
	
	public String classification = "";
	
	public String poster = "";
	
	/**
	 * episodeTotal and episodeUpdated are Strings set independently of the episodes list; nothing
	 * here keeps them in step with episodes.size().
	 */
	public String episodeTotal = "";
	
	public ArrayList<ElementEpisodeInfo> episodes = null;
	
	public String episodeUpdated = "";
	
	public String onlineyear = "";
	
	public String hitCount = "";
	
	public String duration = "";
	
	public String area = "";
	
	public ArrayList<ActorInfo> actors = null;
	
	/**
	 * A plain String kept alongside the structured actors list; toString prints both, this one as
	 * a labelled line and actors as unlabelled nested blocks.
	 */
	public String actor = "";
	
	/**
	 * Trailers and Titbits are capitalised unlike the other fields; since default serialization
	 * matches by field name, renaming them makes stored instances load with the renamed list left
	 * null.
	 */
	public ArrayList<TrailerInfo> Trailers = null;
	
	public ArrayList<TitbitInfo> Titbits = null;
	
	public ArrayList<AppContentInfo> appContents = null;
	
	public String director = "";
	
	public String description = "";
	
	public String markUrl = "";
	
	/**
	 * isFavorites, playTime and playProgress are primitives, so when unset they print as "false"
	 * and "0" rather than an empty value.
	 */
	public boolean isFavorites = false;
	
	public long playTime = 0;
	
	public long playProgress = 0;
	
	public String parentId = "";
	
	public String favoriteTime = "";
	
	public String quality = "";
	
	public String playId = "";
	
	public String playName = "";
	
	public String playSort = "";
	
	public String productId = "";
	
	public String logo = "";
	
	public String channelName = "";
	
	public String channelNumer = "";
	
	public String channelId = "";
	
	public String scheduleId = "";
	
	public String playUrl = "";
	
	public String markPosition = "";
	
	public String createTime = "";
	
	public String updateTime = "";
	
	public String vPosterTV = "";
	
	public String hPosterTV = "";
	
	public String vPosterPhone = "";
	
	public String hPosterPhone = "";
	
	public String vPosterPad = "";
	
	public String hPosterPad = "";
	
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();

		sb.append("mediaType").append(":").append(this.mediaType).append("\n");
		sb.append("contentId").append(":").append(this.contentId).append("\n");
		sb.append("originalId").append(":").append(this.originalId).append("\n");
		sb.append("guid").append(":").append(this.guid).append("\n");
		sb.append("name").append(":").append(this.name).append("\n");
		sb.append("type").append(":").append(this.type).append("\n");
		sb.append("templateModel").append(":").append(this.templateModel).append("\n");
		sb.append("category").append(":").append(this.category).append("\n");
		sb.append("score").append(":").append(this.score).append("\n");
		sb.append("thumbnailUrl").append(":").append(this.thumbnailUrl).append("\n");
		sb.append("poster").append(":").append(this.poster).append("\n");
		sb.append("createTime").append(":").append(this.createTime).append("\n");
		sb.append("updateTime").append(":").append(this.updateTime).append("\n");
		sb.append("episodeTotal").append(":").append(this.episodeTotal).append("\n");
		sb.append("episodeUpdated").append(":").append(this.episodeUpdated).append("\n");
		// Each list section appears only when its list is non-null and is framed by "\n" on both
		// sides, so an empty list still yields two newlines. Entries are concatenated with no
		// separator and each must be non-null: two episodes give 22 lines back to back, with
		// nothing marking where the first ends.
		if(this.episodes != null){
			sb.append("\n");
			for(ElementEpisodeInfo info : this.episodes){
				sb.append(info.toString());
			}
			sb.append("\n");
		}
		if(this.actors != null){
			sb.append("\n");
			for(ActorInfo info : this.actors){
				sb.append(info.toString());
			}
			sb.append("\n");
		}
		if(this.Titbits != null){
			sb.append("\n");
			for(TitbitInfo info : this.Titbits){
				sb.append(info.toString());
			}
			sb.append("\n");
		}
		if(this.Trailers != null){
			sb.append("\n");
			for(TrailerInfo info : this.Trailers){
				sb.append(info.toString());
			}
			sb.append("\n");
		}	
		if(this.screenShot != null){
			sb.append("\n");
			for(ScreenShotInfo info : this.screenShot){
				sb.append(info.toString());
			}
			sb.append("\n");
		}
		if(this.appContents != null){
			sb.append("\n");
			for(AppContentInfo info : this.appContents){
				sb.append(info.toString());
			}
			sb.append("\n");
		}
		
		sb.append("onlineyear").append(":").append(this.onlineyear).append("\n");
		sb.append("hitCount").append(":").append(this.hitCount).append("\n");
		sb.append("duration").append(":").append(this.duration).append("\n");
		sb.append("area").append(":").append(this.area).append("\n");
		sb.append("actor").append(":").append(this.actor).append("\n");
		sb.append("director").append(":").append(this.director).append("\n");
		sb.append("description").append(":").append(this.description).append("\n");
		sb.append("markUrl").append(":").append(this.markUrl).append("\n");
		sb.append("markPosition").append(":").append(this.markPosition).append("\n");
		
		sb.append("isFavorites").append(":").append(this.isFavorites).append("\n");
		
		sb.append("playTime").append(":").append(this.playTime).append("\n");
		sb.append("playProgress").append(":").append(this.playProgress).append("\n");
		
		sb.append("favoriteTime").append(":").append(this.favoriteTime).append("\n");
		sb.append("parentId").append(":").append(this.parentId).append("\n");
		
		sb.append("quality").append(":").append(this.quality).append("\n");
		sb.append("logo").append(":").append(this.logo).append("\n");
		sb.append("channelName").append(":").append(this.channelName).append("\n");
		sb.append("channelNumer").append(":").append(this.channelNumer).append("\n");
		sb.append("channelId").append(":").append(this.channelId).append("\n");
		sb.append("scheduleId").append(":").append(this.scheduleId).append("\n");
		sb.append("playUrl").append(":").append(this.playUrl).append("\n");
		
		sb.append("vPosterTV").append(":").append(this.vPosterTV).append("\n");
		sb.append("hPosterTV").append(":").append(this.hPosterTV).append("\n");
		sb.append("vPosterPhone").append(":").append(this.vPosterPhone).append("\n");
		sb.append("hPosterPhone").append(":").append(this.hPosterPhone).append("\n");
		sb.append("vPosterPad").append(":").append(this.vPosterPad).append("\n");
		sb.append("hPosterPad").append(":").append(this.hPosterPad).append("\n");
		return sb.toString();
	}

	/**
	 * One entry of actors: an int id defaulting to 0, a name and a head string, printed as three
	 * labelled lines.
	 */
	public static class ActorInfo implements Serializable {
		
        private static final long serialVersionUID = -3234106756702025344L;

        public int id = 0;
		
		public String name = "";
		
		public String head = "";
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			
			sb.append("id").append(":").append(this.id).append("\n");
			sb.append("name").append(":").append(this.name).append("\n");
			sb.append("head").append(":").append(this.head).append("\n");
			return sb.toString();
		}
	}
    
	/**
	 * Wraps a single url so screenshots can be listed as objects; toString prints just "url:" and
	 * its value.
	 */
	public static class ScreenShotInfo implements Serializable {
		
        private static final long serialVersionUID = -8986871004094155807L;
        public String url = "";
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			
			sb.append("url").append(":").append(this.url).append("\n");
			
			return sb.toString();
		}
	}
	
	/**
	 * Has the same three fields and the same toString output as TrailerInfo, so the printed text
	 * alone does not tell a titbit from a trailer; only the section's position in the parent's
	 * dump does, with Titbits printed before Trailers.
	 */
	public static class TitbitInfo implements Serializable {
		
        private static final long serialVersionUID = 179897277149268460L;

        public int id = 0;
		
		public String poster = "";
		
		public String playUrl = "";
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			
			sb.append("id").append(":").append(this.id).append("\n");
			sb.append("poster").append(":").append(this.poster).append("\n");
			sb.append("playUrl").append(":").append(this.playUrl).append("\n");
			
			return sb.toString();
		}
	}
	
	/**
	 * Entries of Trailers; their section is printed after Titbits and before the screenshots.
	 */
	public static class TrailerInfo implements Serializable {
		
        private static final long serialVersionUID = -7054061230173968706L;
        public int id = 0;
		
		public String poster = "";
		
		public String playUrl = "";
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			
			sb.append("id").append(":").append(this.id).append("\n");
			sb.append("poster").append(":").append(this.poster).append("\n");
			sb.append("playUrl").append(":").append(this.playUrl).append("\n");
			
			return sb.toString();
		}
	}
	
	/**
	 * One entry of appContents with name, logo, package and class names, update fields and a play
	 * address, all Strings printed in declaration order.
	 */
	public static class AppContentInfo implements Serializable {
		
        private static final long serialVersionUID = -7441508204758449865L;

        public String name = "";
		
		public String logo = "";
		
		public String appPackage = "";
		
		public String appClass = "";
		
		public String episodeUpdated = "";
		
		public String updatedTime = "";
		
		public String playUrl = "";
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("name").append(":").append(this.name).append("\n");
			sb.append("logo").append(":").append(this.logo).append("\n");
			sb.append("appPackage").append(":").append(this.appPackage).append("\n");
			sb.append("appClass").append(":").append(this.appClass).append("\n");
			sb.append("episodeUpdated").append(":").append(this.episodeUpdated).append("\n");
			sb.append("updatedTime").append(":").append(this.updatedTime).append("\n");
			sb.append("playUrl").append(":").append(this.playUrl).append("\n");
			return sb.toString();
		}
	}
}
