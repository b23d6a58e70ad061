package myclass;

/*学院类*/
public class XyInfo {
	
	private String name = "" ;//学院名称
	private String yws = "" ;
	private String id = "" ; //学院id
	private String nr = "" ; //学院简介
	private String rq = "" ; //日期
	private int xzId ;
	public XyInfo(){
		
	}	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNr() {
		return nr;
	}
	public void setNr(String nr) {
		this.nr = nr;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getYws() {
		return yws;
	}
	public void setYws(String yws) {
		this.yws = yws;
	}
	public int getXzId() {
		return xzId;
	}
	public void setXzId(int xzId) {
		this.xzId = xzId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
}
