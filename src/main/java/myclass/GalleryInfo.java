/*
 * Plain holder for one banner entry: a picture, a name, and a key and parameters whose meaning
 * depends on ts.
 */
package myclass;

/*首页轮播图中的一个活动*/
public class GalleryInfo {

	private int height;
	private String key = "";//活动关键字：查询条件、网址或界面类名
	private String name = "";
	private String url = "";//图片地址
	/**
	 * Not initialised, so an entry whose setter is never called has ts 0.
	 */
	private int ts;//点击后的处理方式
	private String param = "";//界面参数 k=v;k=v

	public void setHeight(int height) {
		this.height = height;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public int getTs() {
		return ts;
	}
	public void setTs(int ts) {
		this.ts = ts;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
}
