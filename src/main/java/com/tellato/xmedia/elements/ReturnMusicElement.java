/*
 * Carries a music response: a code and a description, a music id, a play address, a page count,
 * and optional lists of menus, categories, singers, albums and tracks. toString prints the code
 * and the description, then only the scalars that were set, then each element of every non-null
 * list in that order.
 */
package com.tellato.xmedia.elements;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class ReturnMusicElement implements Serializable {
	private static final long serialVersionUID = 5250203368531970501L;

	/**
	 * @Description : 返回码.<br>
	 */
	public int resultCode = -1;
	/**
	 * @Description : 描述.<br>
	 */
	public String description = "";
	/**
	 * @Description : 页数.<br>
	 */
	public int pageCount = 0;
	/**
	 * @Description : 音乐ID.<br>
	 */
	public int musicId = 0;
	/**
	 * @Description : 音乐播放地址.<br>
	 */
	public String playUrl = "";
	/**
	 * @Description : 音乐菜单列表.<br>
	 */
	public ArrayList<ElementMusicMenuInfo> menus = null;
	/**
	 * @Description : 音乐分类列表.<br>
	 */
	public ArrayList<ElementMusicCategoryInfo> categorys = null;
	/**
	 * @Description : 音乐歌手列表.<br>
	 */
	public ArrayList<ElementMusicSingerInfo> singers = null;
	/**
	 * @Description : 音乐专辑列表.<br>
	 */
	public ArrayList<ElementMusicAlbumInfo> albums = null;
	/**
	 * @Description : 音乐列表.<br>
	 */
	public ArrayList<ElementMusicInfo> musics = null;

	/**
	 * resultCode and description are always printed; the remaining fields are filtered below.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("resultCode:").append(resultCode).append("\n");
		sb.append("description:").append(description).append("\n");
		// musicId and pageCount use 0 as unset, unlike resultCode's -1, so a musicId or pageCount
		// of 0 never appears in the output.
		if (musicId != 0) {
			sb.append("musicId:").append(musicId).append("\n");
		}
		// An empty or null playUrl is skipped.
		if (!TextUtils.isEmpty(playUrl)) {
			sb.append("playUrl:").append(playUrl).append("\n");
		}
		if (pageCount != 0) {
			sb.append("pageCount:").append(pageCount).append("\n");
		}
		// Each list element is printed through its own toString and followed by a newline. A null
		// list adds nothing.
		if (menus != null) {
			Iterator<ElementMusicMenuInfo> iterator = menus.iterator();
			while (iterator.hasNext()) {
				ElementMusicMenuInfo menu = iterator.next();
				sb.append(menu.toString()).append("\n");
			}
		}
		if (categorys != null) {
			Iterator<ElementMusicCategoryInfo> iterator = categorys.iterator();
			while (iterator.hasNext()) {
				ElementMusicCategoryInfo mCategory = iterator.next();
				sb.append(mCategory.toString()).append("\n");
			}
		}
		if (singers != null) {
			Iterator<ElementMusicSingerInfo> iterator = singers.iterator();
			while (iterator.hasNext()) {
				ElementMusicSingerInfo mSinger = iterator.next();
				sb.append(mSinger.toString()).append("\n");
			}
		}
		if (albums != null) {
			Iterator<ElementMusicAlbumInfo> iterator = albums.iterator();
			while (iterator.hasNext()) {
				ElementMusicAlbumInfo mAlbum = iterator.next();
				sb.append(mAlbum.toString()).append("\n");
			}
		}
		if (musics != null) {
			Iterator<ElementMusicInfo> iterator = musics.iterator();
			while (iterator.hasNext()) {
				ElementMusicInfo music = iterator.next();
				sb.append(music.toString()).append("\n");
			}
		}
		return sb.toString();
	}

}
