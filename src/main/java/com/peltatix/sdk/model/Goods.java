/*
 * Holds the order details for one purchase as plain strings: the amount, the trade number, the
 * game and server ids and an extension field. Public fields and getters and setters read and write
 * them directly, and Serializable lets the whole object be passed along at once.
 */
package com.peltatix.sdk.model;

import java.io.Serializable;

public class Goods implements Serializable {
	public String money;
	public String cp_out_trade_no;
	public String game_id;// 游戏id
	public String game_server_id;// 游戏区服ID
	public String cp_ext;//cp扩展字段

	public Goods() {
	}

	public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getGame_server_id() {
		return game_server_id;
	}

	public void setGame_server_id(String game_server_id) {
		this.game_server_id = game_server_id;
	}

	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String game_id) {
		this.game_id = game_id;
	}

	/**
	 * Leaves cp_ext null, so call setCpExt afterwards if the extension field is needed; the
	 * arguments put money last, unlike the field order.
	 */
	public Goods(String cp_out_trade_no, String game_id, String game_server_id, String money) {
		this.cp_out_trade_no = cp_out_trade_no;
		this.game_id = game_id;
		this.game_server_id = game_server_id;
		this.money = money;
	}

	public String getCp_out_trade_no() {
		return cp_out_trade_no;
	}

	public void setCp_out_trade_no(String cp_out_trade_no) {
		this.cp_out_trade_no = cp_out_trade_no;
	}

    public String getCpExt() {
        return cp_ext;
    }

    public void setCpExt(String cpExt) {
        this.cp_ext = cpExt;
    }
}
