/*
 * Serializable category variant with localized names, photos, products and banners, but no nested
 * children.
 */
package com.dm.entity;

import com.dm.data.DApp;

import java.io.Serializable;
import java.util.ArrayList;

public class Subcategory implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String	id = null;
	public ArrayList<Name>name=new ArrayList<Name>();
	public String photo = null;
	public String photo_list = null;
	public String children_visualization = null;
	public ArrayList<Product>products=new ArrayList<Product>();
	public ArrayList<Banners>banners=new ArrayList<Banners>();
	
	/**
	 * Returns the entry for DApp.LANGUAGE_ID if present, else the first entry, or "" when there
	 * are no names.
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
	 * Unavailable products are silently ignored, so products only ever holds available ones added
	 * here.
	 */
	public void addProduct(Product product){
		//    Elimina todos los productos que no estan activos
		if(product.available){
			this.products.add(product);
		}
    }
}
