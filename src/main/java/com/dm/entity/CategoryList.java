/*
 * List of top-level categories that also walks the whole category tree: it selects by index path,
 * finds products, categories or a product's parent depth-first, and runs text searches. A search
 * keeps its results in two instance fields that are reset on each call, so concurrent searches on
 * one list would share them.
 */
package com.dm.entity;

import android.util.Log;

import java.util.ArrayList;

public class CategoryList extends ArrayList<Category>{
	
	private String TAG="CategoryList";
	
	private static final long serialVersionUID = 1L;
	
	//	Parametros para desplegar las busquedas de texto
	ArrayList<String>products_id=new ArrayList<String>();
	/**
	 * Accumulates search hits, with products_id used to drop duplicates by product_id.
	 */
	ArrayList<Product>products=new ArrayList<Product>();
	
	/**
	 * Follows an index path down the tree, one index per level. Example: ["2","0"] picks the third
	 * top-level category, then its first subcategory. Returns null when the path continues below a
	 * leaf; an empty path or out-of-range index throws.
	 */
	public Category getCategoryByIndex(ArrayList<String>indexs){
		Category c=get(Integer.valueOf(indexs.get(0)));
		for(int i=1;i<indexs.size();i++){
			if(c.subcategories.size()>0){
				c=c.subcategories.get(Integer.valueOf(indexs.get(i)));
			}else{
				Log.e(TAG,"La categoria que se quiere consultar no tiene subcategorias");
				Log.e(TAG,"Categoria: "+c.getName());
				c=null;
				break;
			}	
		}
		return c;
	}	
	public Product getProductById(String id){
		return loopForSearchProductById(this, id);
	}
	public Category getCategoryById(String id){
		return loopForSearchCategoryById(this, id);
	}
	public Category getParentOfProduct(Product product){
		return loopForSearchParentOfProduct(this, product);
	}
	/**
	 * Assigns fresh result lists, so a list returned by an earlier call is left untouched.
	 */
	public ArrayList<Product>searchText(String text){
		this.products_id=new ArrayList<String>();
		this.products=new ArrayList<Product>();		
		searchTextRecursive(text.toLowerCase(),this);		
		return this.products;
	}
	/**
	 * Case-insensitive substring match. If a non-empty category's name matches, every product in
	 * it and in all its descendants is added. Otherwise it recurses into the subcategories and
	 * adds only products whose own names match.
	 */
	private void searchTextRecursive(String text, CategoryList categories){
		int size=categories.size();
		int sizeProducts=0;
		Category c;
		Product prod;		
		for(int i=0;i<size;i++){
			c=categories.get(i);
			String categoryName=c.getName().toLowerCase();
			// A matching category with neither subcategories nor products falls through to the
			// else branch.
			if(categoryName.indexOf(text)>=0 && (c.subcategories.size()>0 || c.products.size()>0)){				
				if(c.subcategories.size()>0){
					addProductsFromSubcategories(c.subcategories);
				}
				if(c.products.size()>0){
					ArrayList<Product> list;
					list=c.products;
					Product p;
					for(int j=0;j<list.size();j++){
						p=list.get(j);
						if(!products_id.contains(p.product_id)){							
							products.add(p);
							products_id.add(p.product_id);
						}
					}
				}								
			}else{
				
				if(c.subcategories.size()>0){					
					searchTextRecursive(text,c.subcategories);
				}				
				sizeProducts=c.products.size();
				String productName="";
				if(sizeProducts>0){					
					for(int j=0;j<sizeProducts;j++){
						prod=c.products.get(j);
						productName=prod.getName().toLowerCase();						
						if(productName.indexOf(text)>=0 && !products_id.contains(prod.product_id)){							
							products.add(prod);
							products_id.add(prod.product_id);
						}
					}
				}				
			}
		}
	}
	/**
	 * Depth-first search returning the first product with a matching id, checking a category's own
	 * products before its subcategories; null if none.
	 */
	private Product loopForSearchProductById(CategoryList list, String id){
		Product product=null;
		int size=list.size();
		int sizeProducts=0;
		Category cat;
		Product prod;
		for(int i=0;i<size;i++){
			cat=list.get(i);
			sizeProducts=cat.products.size();
			if(sizeProducts>0){
				for(int j=0;j<sizeProducts;j++){
					prod=cat.products.get(j);
					if(prod.product_id.equals(id)){
						product=prod;
						break;
					}
				}
			}
			// Only descends when this category's products had no match.
			if(product==null && cat.subcategories!=null && cat.subcategories.size()>0){
				product=loopForSearchProductById(cat.subcategories, id);
			}
			if(product!=null){
				break;
			}
		}		
		return product;
	}
	private Category loopForSearchCategoryById(CategoryList list, String id){
		Category category=null;
		int size=list.size();
		Category cat;		
		for(int i=0;i<size;i++){
			cat=list.get(i);			
			if(cat.id.equals(id)){
				category=cat;
				break;
			}
			// A null result from a subtree lets the loop continue to the next sibling.
			if(cat.subcategories!=null && cat.subcategories.size()>0){
				category=loopForSearchCategoryById(cat.subcategories, id);
			}
			if(category!=null){
				break;
			}
		}		
		return category;
	}
	/**
	 * Matches by List.contains, which uses Product.equals; Product does not override it, so this
	 * is identity, and a copy of a product will not be found.
	 */
	private Category loopForSearchParentOfProduct(CategoryList list, Product product){
		Category parent=null;
		int size=list.size();
		Category cat;
		for(int i=0;i<size;i++){
			cat=list.get(i);
			if(cat.products.contains(product)){
				parent=cat;
				break;
			}
			if(cat.subcategories!=null && cat.subcategories.size()>0){
				parent=loopForSearchParentOfProduct(cat.subcategories, product);
			}
			if(parent!=null){
				break;
			}
		}		
		return parent;
	}
	/**
	 * Adds every product in all descendants, depth-first, deeper levels before the category's own
	 * products.
	 */
	private void addProductsFromSubcategories(CategoryList categories){
		int size=categories.size();
		Category cat;
		for(int j=0;j<size;j++){
			cat=categories.get(j);
			if(cat.subcategories!=null && cat.subcategories.size()>0){
				addProductsFromSubcategories(cat.subcategories);
			}
			boolean isList=(cat.products!=null);
			isList=isList&(cat.products.size()>0);
			if(isList){
				ArrayList<Product> list;
				list=cat.products;
				Product p;
				// Skips products whose product_id was already collected.
				for(int i=0;i<list.size();i++){
					p=list.get(i);
					if(!products_id.contains(p.product_id)){						
						products.add(p);
						products_id.add(p.product_id);
					}
				}
			}								
		}
	}
}
