/*
 * Serializable app settings: display flags, currencies, languages, social networks, static pages,
 * the main banner and blackboard content. The boolean methods combine app_version, the orders
 * flags, device_registered and orders_mode to decide which ordering controls appear.
 */
package com.dm.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Config implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public static final int VERSION_BASIC=1;
	public static final int VERSION_PRO=2;
	public static final int ORDERS_NORMAL=1;
	public static final int ORDERS_QRCODE=2;
	
	/**
	 * Stays false until something sets it.
	 */
	public boolean isValid=false;
		
	public String path_app_img=null;
	public String path_client_img=null;
	
	public boolean show_prices=false;
	public boolean show_tableware_price=false;
	public boolean show_menu_details=false;
	public boolean show_banners=false;
	public boolean show_currencies=false;
	public boolean show_languages=false;	
	public boolean show_photos=false;
	public boolean show_social_networks=false;
	
	public int reference_currency=0;
	public int reference_language=0;
	public double tableware_price=0;
	
	public ArrayList<Currencies>currencies_array=new ArrayList<Currencies>();
	public ArrayList<Languages>languages_array=new ArrayList<Languages>();
	public ArrayList<SocialNetworks>social_networks_array=new ArrayList<SocialNetworks>();
	public ArrayList<StaticContents>static_content_array=new ArrayList<StaticContents>();
	
	public String main_screen_banner_name=null;
	public String main_screen_banner_image=null;
	public String main_screen_banner_link=null;
	public String main_screen_banner_timestamp=null;
	
	public boolean show_blackboard=true;
	public boolean show_blackboard_on_start=true;
	
	public String blackboard_title=null;		
	public String blackboard_footer=null;
	
	public ArrayList<Notifications> blackboard_notifications=new ArrayList<Notifications>();
	
	public int app_version=VERSION_BASIC;
	
	public boolean enable_orders_inplace=false;
	public boolean enable_delivery=false;
	public boolean enable_reservations=false;
	public boolean device_registered=false;
	public int orders_mode=ORDERS_NORMAL;
		
	
	/**
	 * Example: PRO, enable_orders_inplace false, enable_delivery true, device_registered true
	 * gives false, because delivery only counts on unregistered devices.
	 */
	public boolean enableOrders()
	{
		return app_version == VERSION_PRO &&( enable_orders_inplace || (enable_delivery && !device_registered));
	}
	/**
	 * A registered device depends only on enable_orders_inplace. Otherwise delivery, or in-place
	 * ordering in QR-code mode, suffices. Example: PRO, unregistered, no delivery, in-place,
	 * QRCODE gives true.
	 */
	public boolean showAddToCart()
	{
		return app_version == VERSION_PRO &&((device_registered) ? enable_orders_inplace: (enable_delivery || (enable_orders_inplace && orders_mode == ORDERS_QRCODE)));
	}
	/**
	 * Uses the same expression as showAddToCart, so the two always agree.
	 */
	public boolean showCurrentOrderButton()
	{
		return app_version == VERSION_PRO && ((device_registered) ? enable_orders_inplace: (enable_delivery || (enable_orders_inplace && orders_mode == ORDERS_QRCODE)));
	}
	/**
	 * True only for a PRO registered device with in-place orders in normal mode.
	 */
	public boolean showOpenTableButton()
	{
		return app_version == VERSION_PRO && enable_orders_inplace && device_registered && orders_mode == ORDERS_NORMAL;
	}
	/**
	 * Example: BASIC gives true; PRO in QRCODE mode gives false; PRO normal mode with delivery
	 * gives false.
	 */
	public boolean needAssignedTableToAdd()
	{
		return app_version != VERSION_PRO || (orders_mode != ORDERS_QRCODE && !enable_delivery);
	}
	
	//	Error
	public ErrorEntity error;
	
	public String preferences_pass;
}
