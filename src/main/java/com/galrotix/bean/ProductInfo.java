/*
 * Models one product, or a shop entry when bProduct is false, with many constructors that each
 * fill only the fields one list style needs and leave the rest at their defaults. Getters smooth
 * over missing data: most text fields fall back to an empty string, and the flags isHui, isQuan
 * and getFav let a positive count or collect flag override the stored boolean. Setters called
 * after construction add detail data such as share links, shop details, provider, brand and the
 * token returned by getIMId. Price strings can be split at the dot into integer and fraction
 * parts.
 */
package com.galrotix.bean;

import com.galrotix.util.Common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProductInfo implements Serializable
{
    /**
     * The stored favourite flag; getFav reports true whenever collectFlag is positive, whatever
     * this holds, and setExtInfo sets it from a flag string.
     */
    public boolean bFav;//是否已收藏
    public String strPointNum = "";
    public String strDetailURL = "";
	private String strShareNum;//分享信息
	private String strFavorable;//商品评价
    private String strSpec = "";//商品规格
    private String strCommentNum = "", href = "";
    /**
     * Starts empty and only grows through addIconUrl; getIconUrlList hands out this same list.
     */
    private ArrayList<String> iconUrlList = new ArrayList<String>();
    private String strShopId = "", strShopName = "", strShopAddr = "", strShopDistance = "", strShopRate = "";//猜你喜欢的店铺信息
    /**
     * Defaults to true; only the first constructor and the long detail constructor can set it to
     * false.
     */
    private boolean bProduct = true;//是产品还是猜你喜欢中的店铺
    private boolean bTuijian = false;//是否是推荐商品
	private String brandId;
	private boolean isHui;
	private boolean isQuan;
	private String commodityScore;

	/**
	 * Each constructor sets only some of these, so the rest stay null; getters such as getPrice,
	 * getStandard and getTitle map null to an empty string, while getId returns the raw value.
	 */
	private String id,name,price,salePrice,imgUrl,collectCount,tagName,title,standard,model;
	private String outsideUrl,wapDetUrl,wapParUrl;
	/**
	 * couponCount and promotionsCount have no setter here; when positive they force isQuan and
	 * isHui to true.
	 */
	private int type,couponCount,promotionsCount;

	private String providerId,providerName;//商家ID，商家名称

    /**
     * Set only through setCollectFlag; getFav treats any positive value as collected, so 2 counts
     * as well as 1.
     */
    private int collectFlag;//商品收藏标识，0：未收藏，1：已收藏
    private String brandName;//品牌名称

    private ArrayList<ProductImgData> productImgList=new ArrayList<>();
    private ArrayList<ProductTagData> productTagList=new ArrayList<>();
    private ArrayList<ProductGuigeInfo> productItemList=new ArrayList<>();
    private List<Coupons> couponListResponse=new ArrayList<>();
    private List<ProductActInfo> promotionsList=new ArrayList<>();
    private List<ShopInfo> shopList=new ArrayList<>();

    private List<ModelInfo> modelList=new ArrayList<>();

    private String wapUrl="", shareTitle="", shareContent="", shareImgUrl="";//通用信息
	private String shareUrl="", shop_outsideUrl="";
	private String qrCodeUrl="";
	private String imToken="";

	private int operationStyle=0;//操作0：在分类中显示看操作；1：在首页中显示的样式；2：在选择优惠券时使用
	
	//带大标签的商品列表
	public ProductInfo(int operationStyle,Boolean _bProduct, String id, String name,String strPrice, String iconUrl, String strDetailURL)
    {
		// The Boolean argument is unboxed on assignment, so passing null throws
		// NullPointerException.
		this.operationStyle=operationStyle;
	    this.bProduct = _bProduct;
	    this.id = id;
	    this.name = name;
	    this.price = strPrice;
	    this.imgUrl = iconUrl;
	    this.strDetailURL = strDetailURL;
    }
	
	//普通商品列表
	public ProductInfo(int operationStyle,String id,String name,String strPrice,String iconUrl,int type)
	{
		// Leaves salePrice null, so getSale_price and the sale price part getters return empty
		// strings for entries built this way.
		this.operationStyle=operationStyle;
		this.id=id;
		this.name=name;
		this.price=strPrice;
		this.imgUrl=iconUrl;
		this.type=type;
	}
	
	//类似的商品列表
	public ProductInfo(int operationStyle,String id,String name,String strPrice,String sale_price,String iconUrl, int type,boolean isHui,boolean isQuan)
	{
		// The isHui and isQuan passed here are only fallbacks; a positive promotionsCount or
		// couponCount would override them in the getters.
		this.operationStyle=operationStyle;
		this.id=id;
		this.name=name;
		this.price=strPrice;
		this.salePrice = sale_price;
		this.imgUrl=iconUrl;
		this.type=type;
		this.isHui=isHui;
		this.isQuan=isQuan;
	}

    //个人中心的收藏列表
    public ProductInfo(int operationStyle,String id,String name,String strPrice,String sale_price,String strFavNum,String iconUrl, int type,boolean isHui,boolean isQuan)
    {
		// Same fields as the similar-product constructor plus the favourite count, which getFavNum
		// later returns.
		this.operationStyle=operationStyle;
		this.id=id;
		this.name=name;
		this.price=strPrice;
		this.salePrice = sale_price;
        this.collectCount = strFavNum;
		this.imgUrl=iconUrl;
		this.type=type;
		this.isHui=isHui;
		this.isQuan=isQuan;
    }

	//店铺
	public ProductInfo(int operationStyle,String id,String name,String strPrice,String strFavNum, String iconUrl,
					   String strShopName,String strShopAddr,String strShopDistance,String strShopRate,boolean bTuijian,int type)
	{
		// The shop name, address, distance and rating are the same fields setShopInfo writes, yet
		// bProduct keeps its default true here.
		this.operationStyle=operationStyle;
		this.id=id;
		this.name=name;
		this.price=strPrice;
		this.collectCount = strFavNum;
		this.imgUrl=iconUrl;
		this.strShopName=strShopName;
		this.strShopAddr=strShopAddr;
		this.strShopDistance=strShopDistance;
		this.strShopRate=strShopRate;
		this.bTuijian=bTuijian;
		this.type=type;
	}

    //可搜索的活动商品列表{isHui,isQuan->promotionsCount,couponCount}
    public ProductInfo(int operationStyle,String id, String name,String strPrice,String sale_price,String iconUrl, boolean isHui,boolean isQuan)
    {
		this.operationStyle=operationStyle;
	    this.id = id;
	    this.name = name;
	    this.price = strPrice;
		this.salePrice = sale_price;
	    this.imgUrl = iconUrl;
	    this.type = type;
	    this.isHui = isHui;
	    this.isQuan = isQuan;
    }

    /**
     * The image URL comes before the prices in this signature, unlike the earlier constructors;
     * the score is stored raw and getScore removes every "分" on read.
     */
    public ProductInfo(int operationStyle,String id, String name, String iconUrl, String strPrice,String sale_price, boolean isHui, boolean isQuan,String strFavNum,String score)
    {
		this.operationStyle=operationStyle;
		this.id = id;
		this.name = name;
		this.imgUrl = iconUrl;
		this.price = strPrice;
		this.salePrice = sale_price;
		this.isHui = isHui;
		this.isQuan = isQuan;
		this.collectCount = strFavNum;
		this.commodityScore=score;
    }

    /**
     * Like the previous constructor but also sets tagName, and the favourite count moves to the
     * last parameter, so argument order must be checked at each call.
     */
    public ProductInfo(int operationStyle,String id, String name, String imgUrl, String price,String salePrice, boolean isHui, boolean isQuan,String score,String tagName,String strFavNum)
    {
		this.operationStyle=operationStyle;
		this.id = id;
		this.name = name;
		this.imgUrl = imgUrl;
		this.price = price;
		this.salePrice = salePrice;
		this.isHui = isHui;
		this.isQuan = isQuan;
		this.commodityScore=score;
		this.tagName=tagName;
	    this.collectCount = strFavNum;
    }

    /**
     * Takes the specification, which getName then appends in parentheses, e.g. name "Tea" with
     * spec "250g" reads "Tea (250g)".
     */
    public ProductInfo(int operationStyle,boolean _bProduct, String _id, String _name,String _strPrice, String _strFavNum, String _iconUrl, String _href, String _strSpec, boolean _bFav, String _strFavorable, String _strShareNum, String _strDetailURL, String _strCommentNum)
	{
		this.operationStyle=operationStyle;
		bProduct = _bProduct;
		id = _id;
        name = _name;
		imgUrl = _iconUrl;
	    collectCount = _strFavNum;
	    price = _strPrice;
	    strSpec = _strSpec;
	    bFav = _bFav;
	    strFavorable = _strFavorable;
	    strShareNum = _strShareNum;
	    href = _href;
	    strDetailURL = _strDetailURL;
	    strCommentNum = _strCommentNum;
	}

    /**
     * The only constructor that leaves operationStyle at its default 0.
     */
    public ProductInfo(String id,String name,String strPrice,String iconUrl,int type)
    {
            this.id=id;
            this.name=name;
            this.price=strPrice;
            this.imgUrl=iconUrl;
            this.type=type;
    }

	public int getOperationStyle() {
		return operationStyle;
	}

	public String getProviderId() {
		if(providerId==null)return "";
		return providerId;
	}

    public String getProviderName() {
        if(providerName==null)return "";
        return providerName;
    }

	public void setProviderId(String strId) {
		providerId=strId;
	}

	public void setProviderName(String strName) {
		providerName=strName;
	}

	/**
	 * Returns the value stored by setImToken, or an empty string while unset.
	 */
	public String getIMId() {
		if(imToken==null)return "";
		return imToken;
	}

	public void setImToken(String str) {
		imToken=str;
	}

	public String getBrandId() {
		if(brandId==null)return "";
		return brandId;
	}

    public void setBrandId(String brandId)
    {
        this.brandId = brandId;
    }

    public String getShop_outsideUrl()
	{
		if(shop_outsideUrl==null)return "";
		return shop_outsideUrl;
	}

	public void setShop_outsideUrl(String shop_outsideUrl)
	{
		this.shop_outsideUrl = shop_outsideUrl;
	}

	public void setWapDetUrl(String wapDetUrl) {
		this.wapDetUrl = wapDetUrl;
	}

	public void setWapParUrl(String wapParUrl) {
		this.wapParUrl = wapParUrl;
	}

	public String getQrCodeUrl() {
		if(qrCodeUrl==null)return "";
		return qrCodeUrl;
	}

	public void setQrCodeUrl(String qrCodeUrl) {
		this.qrCodeUrl = qrCodeUrl;
	}

	public String getOutsideUrl() {
		if(outsideUrl==null)return "";
		return outsideUrl;
	}

	public void setOutsideUrl(String outsideUrl) {
		this.outsideUrl = outsideUrl;
	}

	public String getStandard() {
		if(standard==null)return "";
		return standard;
	}

	public String getModel(){
		if(model == null)
			return "";
		return model;
	}

	/**
	 * These return the held lists themselves, so a caller that modifies the result changes this
	 * product.
	 */
	public List<ShopInfo> getShopList() {
		return shopList;
	}

	public List<Coupons> getCouponListResponse() {
		return couponListResponse;
	}

	public List<ProductActInfo> getPromotionsList() {
		return promotionsList;
	}

	public void setCollectFlag(int i) {
		collectFlag=i;
	}

	public List<ModelInfo> getModelList() {
		return modelList;
	}

	/**
	 * Appends each promotion title followed by "； " (two characters), then cuts the last two, so
	 * titles "A" and "B" give "A； B"; a null or empty list gives an empty string.
	 */
	public String getHuodongString() {
		String strRet="";
		if(promotionsList==null) {

		} else {
			for(ProductActInfo info : promotionsList) {
				strRet+=info.getTitle()+"； ";
			}
			if(!strRet.isEmpty()) {
				strRet=strRet.substring(0, strRet.length()-2);
			}
		}
		return strRet;
	}

	/**
	 * Removes every "分" from the score, so "4.8分" reads "4.8".
	 */
	public String getScore() {
		return Common.getEmptyString(commodityScore).replace("分","");
	}

	public void setScore(String score) {
		commodityScore=score;
	}

	/**
	 * True only for a non-null, non-empty coupon list; it does not look at couponCount, which
	 * isQuan uses.
	 */
	public boolean bHasCoupon() {
		if(couponListResponse==null || couponListResponse.size()<=0) {
			return false;
		}
		return true;
	}

	/**
	 * Checks the promotion list itself, whereas isHui also consults promotionsCount.
	 */
	public boolean bHasHuodong() {
		if(promotionsList==null || promotionsList.size()<=0) {
			return false;
		}
		return true;
	}

	public String getWapDetUrl() {
		if(wapDetUrl==null)return "";
		return wapDetUrl;
	}

	public String getWapParUrl() {
		if(wapParUrl==null)return "";
		return wapParUrl;
	}

    public ArrayList<ProductImgData> getProductImgList()
    {
        return productImgList;
    }

    /**
     * Unlike the image and tag list getters, this one substitutes a new, unstored empty list for
     * null.
     */
    public ArrayList<ProductGuigeInfo> getProductItemData() {
        if(productItemList==null)return new ArrayList<>();
        return productItemList;
    }

    public ArrayList<ProductTagData> getProductTagList() {
        return productTagList;
    }

    /**
     * Joins tag names with " / " and cuts the trailing three characters, so tags "A" and "B" give
     * "A / B"; a null tag name appears as "null" through string concatenation.
     */
    public String getTags()
    {
        String strTag="";
        if(productTagList==null) {

        } else {
            for(ProductTagData tag : productTagList) {
                strTag+=tag.getTagName()+" / ";
            }
            if(!strTag.isEmpty()) {
                strTag=strTag.substring(0, strTag.length()-3);
            }
        }
        return strTag;
    }

	public String getShopId()
	{
		return Common.getEmptyString(strShopId);
	}
	
	public void setShopId(String strShopId)
	{
		this.strShopId = strShopId;
	}

	public String getSale_price()
	{
		if(salePrice==null)return "";
		return salePrice;
	}

	/**
	 * Integer part of the sale price: "12.50" gives "12", and a value with no dot is returned
	 * whole.
	 */
	public String getSale_pricePart1()
	{	if(salePrice==null)return "";
		if(!salePrice.contains("."))
			return salePrice;
		else
			return salePrice.substring(0, salePrice.indexOf("."));
	}

	/**
	 * Everything after the first dot: "12.50" gives "50"; no dot or null gives an empty string.
	 */
	public String getSale_pricePart2()
	{
		if(salePrice == null || !salePrice.contains("."))
			return "";
		else
			return salePrice.substring(salePrice.indexOf(".") + 1, salePrice.length());
	}

	/**
	 * Same split as the sale price helpers, applied to price: "8" yields "8" here and "" from
	 * getpricePart2.
	 */
	public String getpricePart1()
	{	if(price==null)return "";
		if(!price.contains("."))
			return price;
		else
			return price.substring(0, price.indexOf("."));
	}

	public String getpricePart2()
	{
		if(price == null || !price.contains("."))
			return "";
		else
			return price.substring(price.indexOf(".") + 1, price.length());
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public void setTagName(String str)
	{
		this.tagName = str;
	}

    public void setSale_price(String sale_price)
    {
        this.salePrice=sale_price;
    }

	/**
	 * A positive promotionsCount forces true; otherwise the flag from the constructor or setIsHui
	 * decides.
	 */
	public boolean isHui()
	{
		if(promotionsCount>0) {//活动的情况，按是否有活动计算
			return true;
		} else {
			return isHui;
		}
	}

	public void setIsHui(boolean isHui)
    {
        this.isHui=isHui;
    }

	/**
	 * A positive couponCount forces true; otherwise the flag from the constructor or setIsQuan
	 * decides.
	 */
	public boolean isQuan()
	{
		if(couponCount>0) {//有优惠券的情况，按是否有优惠券计算
			return true;
		} else {
			return isQuan;
		}
	}

    public void setIsQuan(boolean isQuan)
    {
        this.isQuan=isQuan;
    }

	/**
	 * A null or empty tag name is returned as "未知" rather than blank.
	 */
	public String getTagName()
	{
		if(tagName == null || tagName.isEmpty())
			return "未知";
		else
			return tagName;
	}

	public void setType(int type)
    {
		this.type=type;
    }

	public String getWapUrl()
	{
		return wapUrl;
	}
	
	public String getShareTitle()
	{
		return shareTitle;
	}
	
	public String getShareContent()
	{
		return shareContent;
	}
	
	public String getShareImgUrl()
	{
		return shareImgUrl;
	}
	
	public String getShareUrl()
	{
		return shareUrl;
	}
	
	/**
	 * Any collect flag other than "0" marks the product as a favourite, so "1" and "2" both set
	 * bFav; a null flag throws NullPointerException because equals is called on it.
	 */
	public void setExtInfo(String _wapUrl, String _collectFlag, String _shareTitle, String _shareContent, String _shareImgUrl, String _shareUrl)
	{
		wapUrl = _wapUrl;
		if(!_collectFlag.equals("0"))
			bFav = true;
		else
			bFav = false;
		shareTitle = _shareTitle;
		shareContent = _shareContent;
		shareImgUrl = _shareImgUrl;
		shareUrl = _shareUrl;
	}
	
	/**
	 * Only the exact string "1" sets bTuijian; a null strTuijian throws NullPointerException.
	 */
	public void setShopInfo(String strName, String strAddr, String strDist, String strRate, String strTuijian)
	{
		strShopName = strName;
		strShopAddr = strAddr;
		strShopDistance = strDist;
		strShopRate = strRate;
		if(strTuijian.equals("1"))
			bTuijian = true;
		else bTuijian = false;
	}
	public String getShopRate()
	{
		return strShopRate;
	}
	
	 public String getShopName()
	 {
		 return strShopName;
	 }
	 
	 public String getShopAddr()
	 {
		 return strShopAddr;
	 }
	 
	 public String getShopDistance()
	 {
		 return strShopDistance;
	 }
	 
	 public boolean getBeProduct()
	 {
		 return bProduct;
	 }
	
	 public void addIconUrl(String url)
    {
    	iconUrlList.add(url);
    }
    
    public ArrayList<String> getIconUrlList()
    {
    	return iconUrlList;
    }
    
    public String getHref()
    {
	    return href;
    }

	public void setHref(String href) {
		this.href = href;
	}

	public String getShareNum()
    {
    	return strShareNum;
    }
    
    public String getFavorable()
    {
    	return strFavorable;
    }
    
    /**
     * A positive collectFlag takes precedence; otherwise bFav, set by a constructor or setExtInfo,
     * decides.
     */
    public boolean getFav()
    {
		if(collectFlag>0) {
			return true;
		} else {
			return bFav;
		}
    }
    
    public String getSpec()
    {
    	return strSpec;
    }

	public String getId()
	{
		return id;
	}

	/**
	 * Appends the specification only when it is non-empty; name itself is not null-guarded, so a
	 * null name with a spec reads "null (spec)".
	 */
	public String getName()
	{
		if(strSpec == null || strSpec.equals(""))
			return name;
		else return name + " (" + strSpec + ")";
	}

    public String getTitle()
    {
        if(title==null)return "";
        return title;
    }

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl()
	{
		return Common.getEmptyString(imgUrl);
	}
	
	public void setIconUrl(String url)
	{
		this.imgUrl = url;
	}
	
	public String getPrice()
	{
		if(price == null) return "";
		return price;
	}
	
	public String getFavNum()
	{
		return Common.getEmptyString(collectCount);
	}
	
	public String getCommentNum()
	{
		return Common.getEmptyString(strCommentNum);
	}
	
	public boolean getBeTuijian()
	{
		return bTuijian;
	}
}
