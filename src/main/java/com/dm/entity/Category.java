/*
 * Catalog node holding localized names, photos, banners, products and a nested CategoryList of
 * subcategories, which together form the menu tree.
 */
package com.dm.entity;

import com.dm.data.DApp;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {

	private static final long serialVersionUID = 1L;
		
	public String id = null;	
	public ArrayList<Name>name=new ArrayList<Name>();
	public String photo = null;	
	public String photo_list = null;
	public String photo_timestamp = null;
	public String photo_list_timestamp = null;
	public String children_visualization = null;
	public CategoryList subcategories=new CategoryList();
	public ArrayList<Product> products=new ArrayList<Product>();
	public ArrayList<Banners> banners=new ArrayList<Banners>();
	
	public int styleId=0;
	
	/**
	 * Returns "" when there are no names; otherwise the first entry whose language_id equals
	 * DApp.LANGUAGE_ID, falling back to entry 0. Example: [es:"Postres", en:"Desserts"] with
	 * LANGUAGE_ID "fr" gives "Postres".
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
	public void addProduct(Product product){
		//    Elimina todos los productos que no estan activos
		if(product.available){
			this.products.add(product);
		}
	}
	/**
	 * A category counts as a leaf when it has no subcategories, even if it holds no products.
	 */
	public boolean isLeaf(){
		return subcategories.size()==0;
	}
}
