/*
 * Holds the user's points, the current VIP level with its minimum points, and the next level with
 * its requirement; getters return fields unchanged, so the strings may be null.
 */
package com.galrotix.bean;

//会员信息
public class MyVipInfo {
	int myPoints;// 当前积分
	String vipLevel;// 当前VIP
	int vipLevelPoints;// 最低积分要求
	String nextVipLevel;// 下一级VIP
	int nextVipLevelPoints;// 达到下一级VIP积分要求

	public String getVipLevel() {
		return vipLevel;
	}

	public int getMyPoints() {
		return myPoints;
	}

	public int getNextVipLevelPoints() {
		return nextVipLevelPoints;
	}

	public int getVipLevelPoints() {
		return vipLevelPoints;
	}

	public String getNextVipLevel() {
		return nextVipLevel;
	}
}
