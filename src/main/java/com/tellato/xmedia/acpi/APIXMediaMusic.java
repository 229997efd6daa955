/*
 * Forwards music queries to one XMediaMusicImp and returns its ReturnMusicElement unchanged. Each
 * method takes at most one int id, except the singer list, which adds an initial string.
 */
package com.tellato.xmedia.acpi;

import com.tellato.xmedia.elements.ReturnMusicElement;
import com.tellato.xmedia.requester.XMediaMusicImp;

public class APIXMediaMusic {
	
	/**
	 * Owned by this facade instance; each new APIXMediaMusic creates a separate requester.
	 */
	private XMediaMusicImp mMusicImp = new XMediaMusicImp();
	
	/** 查询音乐菜单列表 **/
	public ReturnMusicElement queryMusicMenus(){
		return mMusicImp.queryMusicMenus();
	}
	
	/** 查询音乐流派列表 **/
	public ReturnMusicElement queryMusicCategories(int categoryId){
		// The genre query is keyed by an int category id, passed with no range check.
		return mMusicImp.queryMusicCategories(categoryId);
	}
	
	/** 查询歌手分类列表 **/
	public ReturnMusicElement queryMusicSingerCategories(int categoryId){
		return mMusicImp.queryMusicSingerCategories(categoryId);
	}
	
	/** 查询歌手列表 **/
	public ReturnMusicElement queryMusicSingerList(int categoryId,String inital){
		// Takes both a numeric categoryId and a separate inital string; both are forwarded as
		// given.
		return mMusicImp.queryMusicSingerList(categoryId,inital);
	}

	/** 查询歌手专辑 **/
	public ReturnMusicElement queryAlbumList(int singerid){
		return mMusicImp.queryAlbumList(singerid);
	}
	
	/** 按类型查询歌曲列表 **/
	public ReturnMusicElement queryMusicByTypeID(int typeId){
		// typeId goes through as an int, unchanged.
		return mMusicImp.queryMusicByTypeID(typeId);
	}
	
	/** 查询排行榜分类列表 **/
	public ReturnMusicElement queryMusicRankCategories(int rankId){
		return mMusicImp.queryMusicRankCategories(rankId);
	}
	
	/** 查询排行榜歌曲列表 **/
	public ReturnMusicElement queryMusicRankMusics(int rankChildId){
		return mMusicImp.queryMusicRankMusics(rankChildId);
	}
	
	/** 查询歌曲播放链接 **/
	public ReturnMusicElement getMusicPlayUrl(int musicId){
		// Takes the numeric music id; the returned element is passed back as received, with no URL
		// handling here.
		return mMusicImp.getMusicPlayUrl(musicId);
	}

}
