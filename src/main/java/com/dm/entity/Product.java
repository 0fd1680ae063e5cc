/*
 * Serializable catalog product with localized name, short and long descriptions, prices, media,
 * banners and options. The three getters share one lookup: the entry matching DApp.LANGUAGE_ID,
 * else the first entry, else "". rootId and parentId are plain fields that nothing here sets.
 */
package com.dm.entity;

import com.dm.data.DApp;

import java.io.Serializable;
import java.util.ArrayList;

public class Product implements Serializable{	

	private static final long serialVersionUID = 1L;

	public String product_id = null;	
	public ArrayList<Name>name=new ArrayList<Name>();
	public ArrayList<Name>short_desc=new ArrayList<Name>();
	public ArrayList<Name>desc=new ArrayList<Name>();			
	/**
	 * Defaults to false, so Category.addProduct drops a product unless this is set true first.
	 */
	public boolean available=false;
	public boolean featured=false;		
	public ArrayList<Price>prices=new ArrayList<Price>();	
	public String photo_list = null;
	public String photo_list_timestamp = null;
	public ArrayList<Photos>photos=new ArrayList<Photos>();
	public ArrayList<Videos>videos=new ArrayList<Videos>();
	public ArrayList<Icons>icons=new ArrayList<Icons>();
	public ArrayList<Banners>banners=new ArrayList<Banners>();
	public ArrayList<ProductOption> options=new ArrayList<ProductOption>();
	public String photo_icon=null;
	
	public String rootId;
	public String parentId;
	
	/**
	 * Returns the first entry whose language_id equals DApp.LANGUAGE_ID, otherwise entry 0, or ""
	 * when the list is empty. Each language_id must be non-null, or equals throws.
	 */
	public String 	getName(){
		String nameT="";
		if(this.name.size()>0){
			nameT=this.name.get(0).language_translation;
			Name item;
			for(int i=0;i<this.name.size();i++){
    			item=this.name.get(i);
    			if(item.language_id.equals(DApp.LANGUAGE_ID)){
    				nameT=item.language_translation;
    				break;
    			}    			
    		}
		}
		return(nameT); 
	}
	
	/**
	 * Same lookup over short_desc.
	 */
	public String 	getShortDesc(){
		String nameT="";
		if(this.short_desc.size()>0){
			nameT=this.short_desc.get(0).language_translation;
			Name item;
			for(int i=0;i<this.short_desc.size();i++){
    			item=this.short_desc.get(i);
    			if(item.language_id.equals(DApp.LANGUAGE_ID)){
    				nameT=item.language_translation;
    				break;
    			}    			
    		}
		}
		return(nameT); 
	}
	
	/**
	 * Same lookup over desc.
	 */
	public String 	getDesc(){
		String name="";
		if(this.desc.size()>0){
			name=this.desc.get(0).language_translation;
			Name item;
			for(int i=0;i<this.desc.size();i++){
    			item=this.desc.get(i);
    			if(item.language_id.equals(DApp.LANGUAGE_ID)){
    				name=item.language_translation;
    				break;
    			}    			
    		}
		}
		return(name); 
	}
}
