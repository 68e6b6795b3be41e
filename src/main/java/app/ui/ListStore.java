/*
 * Keeps the app's list data in static ArrayLists, so every ListStore object and every static call
 * read and write the same lists. Static put methods manage the nested section, header and
 * child-map lists, while instance put and add methods manage the flat per-item string lists. Each
 * put method follows one rule: position -1 appends, any other position replaces the element there,
 * or appends when position equals the current size. Getters hand out the live lists, so callers
 * can see and change stored data directly, and clearAll empties them all together.
 */
package app.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static store of item, section and child data lists.
 */
public class ListStore {

  /**
   * Shared ListStore reference; because every list is static, the instance methods act on the same
   * data whichever object they are called on.
   */
  public static ListStore instance;

  /**
   * Two lists of string rows, written one index at a time through putSectionChildren and
   * putSectionRows, or appended in bulk by addSectionChildren and addSectionRows.
   */
  public static ArrayList<ArrayList<String>> sectionChildren = new ArrayList<ArrayList<String>>(),
         sectionRows = new ArrayList<ArrayList<String>>();

  public static ArrayList<HashMap<String, ArrayList<MenuItemData>>> childMapsD = new ArrayList<HashMap<String, ArrayList<MenuItemData>>>();

  /**
   * Filled only in bulk through addGroupTitles and addGroupIds; neither list has a single-position
   * setter.
   */
  public static ArrayList<String> groupTitles = new ArrayList<String>(), groupIds = new ArrayList<String>();

  public static ArrayList<HashMap<String, String>> headerMaps = new ArrayList<HashMap<String, String>>();
  public static ArrayList<HashMap<String, ArrayList<MenuItemData>>> childMapsA = new ArrayList<HashMap<String, ArrayList<MenuItemData>>>();
  public static ArrayList<HashMap<String, ArrayList<OptionItem>>> childMapsB = new ArrayList<HashMap<String, ArrayList<OptionItem>>>();
  public static ArrayList<HashMap<String, ArrayList<MenuEntry>>> childMapsC = new ArrayList<HashMap<String, ArrayList<MenuEntry>>>();
  public static ArrayList<List<String>> sectionLabels = new ArrayList<List<String>>();
  public static ArrayList<List<MenuItemData>> childTitles = new ArrayList<List<MenuItemData>>();
  public static ArrayList<List<String>> sectionSubtitles = new ArrayList<List<String>>();

  public static ArrayList<HashMap<String, String>> headerDetails = new ArrayList<HashMap<String, String>>();

  /**
   * Flat per-item lists indexed by item position; nothing keeps them the same length, so callers
   * that read them as parallel columns must write each one at the same positions.
   */
  public static ArrayList<String> itemNames = new ArrayList<String>(), itemDescriptions = new ArrayList<String>(),
          itemIds = new ArrayList<String>(), itemQuantities = new ArrayList<String>(), itemCodes = new ArrayList<String>(),
          itemUrls = new ArrayList<String>(), itemOptions = new ArrayList<String>(), itemExtras = new ArrayList<String>(),
          rewardIds = new ArrayList<String>();


  /**
   * Worked example with size 3: position -1 or 3 appends, giving size 4; position 1 removes the
   * old index 1 and inserts the new row there, keeping size 3. A position above the size, or below
   * -1, makes remove or add throw IndexOutOfBoundsException.
   */
  public static void putSectionChildren(int position,ArrayList<String> sectionChildren1) {

    if(position==-1){
      sectionChildren.add (sectionChildren1);
    }else {
      // When position equals the size there is nothing to replace, so the remove is skipped and
      // the add lands at the end.
      if(sectionChildren.size()!=position)
        sectionChildren.remove(position);
      sectionChildren.add (position,sectionChildren1);
      }

  }

  public static void putSectionRows(int position,ArrayList<String> sectionRows1) {

    if(position==-1){
      sectionRows.add(sectionRows1);
    }else {
      if(sectionRows.size()!=position)
      sectionRows.remove(position);
      sectionRows.add(position,sectionRows1);

    }

  }

  /**
   * Stores the caller's map object itself, not a copy, so later changes to hmD show up in
   * childMapsD.
   */
  public static void putChildMapsD(int position,HashMap<String,ArrayList<MenuItemData>> hmD) {

    if(position==-1){
      childMapsD.add(hmD);
    }else {
      if(childMapsD.size()!=position)
      childMapsD.remove(position);
      childMapsD.add(position,hmD);
    }

  }

  /**
   * Replacing index i leaves every other header at its index, since the remove and add at the same
   * position cancel out in size.
   */
  public static void putHeaderMaps(int position,HashMap<String, String> headerMaps1) {

    if(position==-1){
      headerMaps.add(headerMaps1);
    }else {
      if(headerMaps.size()!=position)
      headerMaps.remove(position);
      headerMaps.add(position,headerMaps1);
    }

  }

  public static void putSectionLabels (int position,List<String> sectionLabels1) {

    if(position==-1){
      sectionLabels.add(sectionLabels1);
    }else {
      if(sectionLabels.size()!=position)
      sectionLabels.remove(position);
      sectionLabels.add(position, sectionLabels1);
    }

  }

  /**
   * Fills childTitles, which getChildTitles returns; the name differs but the position rule is the
   * same as in the other put methods.
   */
  public static void putChildItems (int position,List<MenuItemData> childTitles1) {

    if(position==-1){
      childTitles.add(childTitles1);
    }else {
      if(childTitles.size()!=position)
      childTitles.remove(position);
      childTitles.add(position, childTitles1);
    }

  }

  public static void putSectionSubtitles(int position,List<String> sectionSubtitles1) {

    if(position==-1){
      sectionSubtitles.add(sectionSubtitles1);
    }else {
      if(sectionSubtitles.size()!=position)
      sectionSubtitles.remove(position);
      sectionSubtitles.add(position, sectionSubtitles1);
    }

  }

  public static void putHeaderDetails(int position,HashMap<String, String> headerDetails1) {

    if(position==-1){
      headerDetails.add(headerDetails1);
    }else {
      if(headerDetails.size()!=position)
      headerDetails.remove(position);
      headerDetails.add(position, headerDetails1);
    }

  }

  /**
   * Like the other child-map setters, holds the passed map by reference.
   */
  public static void putChildMapsC(int position,HashMap<String,ArrayList<MenuEntry>> hmCs) {

    if(position==-1){
      childMapsC.add(hmCs);
    }else {
      if(childMapsC.size()!=position)
      childMapsC.remove(position);
      childMapsC.add(position, hmCs);
    }

  }
  public static void putChildMapsA(int position,HashMap<String,ArrayList<MenuItemData>> childMap) {

    if(position==-1){
      childMapsA.add(childMap);
    }else {
      if(childMapsA.size()!=position)
      childMapsA.remove(position);
      childMapsA.add(position, childMap);
    }

  }
  public static void putChildMapsB(int position,HashMap<String,ArrayList<OptionItem>> childMap) {

    if(position==-1){
      childMapsB.add(childMap);
    }else {
      if(childMapsB.size()!=position)
      childMapsB.remove(position);
      childMapsB.add(position, childMap);
    }

  }

  /**
   * Getters return the live static lists; adding to or clearing the returned list changes the
   * stored data for every reader.
   */
  public static ArrayList<ArrayList<String>> getSectionChildren(){
    return sectionChildren;
  }

  public static ArrayList<ArrayList<String>> getSectionRows(){
    return sectionRows;
  }

  public static ArrayList<HashMap<String,ArrayList<MenuItemData>>> getChildMapsD(){
    return childMapsD;
  }

  public static ArrayList<HashMap<String, String>> getHeaderMaps(){
    return headerMaps;
  }

  public static ArrayList<List<String>> getSectionLabels(){
    return sectionLabels;
  }

  public static ArrayList<List<MenuItemData>> getChildTitles(){
    return childTitles;
  }

  public static ArrayList<List<String>> getSectionSubtitles(){
    return sectionSubtitles;
  }

  public static ArrayList<HashMap<String, String>> getHeaderDetails(){
    return headerDetails;
  }

  public static ArrayList<HashMap<String,ArrayList<MenuEntry>>> getChildMapsC (){
    return childMapsC;
  }

  public static ArrayList<HashMap<String,ArrayList<MenuItemData>>>  getChildMapsA (){
    return childMapsA;
  }

  public static ArrayList<HashMap<String,ArrayList<OptionItem>>>  getChildMapsB (){
    return childMapsB;
  }




  /**
   * Applies the replace-or-append rule to itemDescriptions.
   */
  public void putItemDescription(int position,String itmDescription) {
    itmDescription.replaceAll(",", " ");
    if(position==-1){
      itemDescriptions.add(itmDescription);
    }else {
      if(itemDescriptions.size()!=position)
      itemDescriptions.remove(position);
      itemDescriptions.add(position, itmDescription);
    }

  }

  /**
   * Bulk add methods always append after the current last element and never replace, so positions
   * already stored keep their values.
   */
  public void addItemDescriptions(ArrayList<String> itmDescription) {

    this.itemDescriptions.addAll(itmDescription);

  }

  /**
   * itemOptions is the list later read one entry at a time by getItemOption.
   */
  public void putItemOptions(int position,String itmOpt) {
    if(position==-1){
      this.itemOptions.add(itmOpt);
    }else {
      if(this.itemOptions.size()!=position)
      this.itemOptions.remove(position);
      this.itemOptions.add(position, itmOpt);
    }

  }


  public void addSectionChildren(ArrayList<ArrayList<String>> sectionChildren1) {

    this.sectionChildren.addAll(sectionChildren1);

  }


  public void addSectionRows(ArrayList<ArrayList<String>> sectionRows1) {

    this.sectionRows.addAll(sectionRows1);

  }

  /**
   * With itemIds of size 2, putItemIds(2, id) appends and putItemIds(0, id) replaces the first id.
   */
  public void putItemIds(int position,String itmId) {

    if(position==-1){
      this.itemIds.add(itmId);
    }else {
      if(this.itemIds.size()!=position)
      this.itemIds.remove(position);
      this.itemIds.add(position, itmId);
    }

  }

  public void addItemIds(ArrayList<String> itmIds) {

    this.itemIds.addAll(itmIds);

  }

  public void putItemNames(int position,String itmNames) {
    if(position==-1){
      this.itemNames.add(itmNames);
    }else {
      if(this.itemNames.size()!=position)
      this.itemNames.remove(position);
      this.itemNames.add(position, itmNames);
    }

  }



  public void addItemNames(ArrayList<String> itmNames) {

    this.itemNames.addAll(itmNames);

  }

  public void addItemOptions(ArrayList<String> itmOptions) {

    this.itemOptions.addAll(itmOptions);

  }

  public void putItemQuantities(int position,String itmQuantity) {

    if(position==-1){
      this.itemQuantities.add(itmQuantity);
    }else {
      if(this.itemQuantities.size()!=position)
      this.itemQuantities.remove(position);
      this.itemQuantities.add(position, itmQuantity);
    }

  }

  public void addItemQuantities(ArrayList<String> quantityList) {

    this.itemQuantities.addAll(quantityList);

  }

  /**
   * Appends to the static groupTitles; only clearAll removes entries from it.
   */
  public void addGroupTitles(ArrayList<String> grpTitles) {

    groupTitles.addAll(grpTitles);

  }

  public void putItemExtras(int position,String itmExtras) {

    if(position==-1){
      this.itemExtras.add(itmExtras);
    }else{
      if(itemExtras.size()!=position)
      itemExtras.remove(position);
      itemExtras.add(position, itmExtras);
    }

  }

  /**
   * Appends the given strings to itemExtras, whatever the parameter name suggests.
   */
  public void addItemExtras(ArrayList<String> imgUrlList) {

    this.itemExtras.addAll(imgUrlList);

  }

  public void addItemUrls(ArrayList<String> imgUrlList) {

    this.itemUrls.addAll(imgUrlList);

  }

  public ArrayList<String> getRewardIds(){
    return rewardIds;
  }

  /**
   * Throws IndexOutOfBoundsException when position is not below itemOptions.size().
   */
  public String getItemOption(int position) {
    return this.itemOptions.get(position);
  }

  public ArrayList<String> getItemDescriptions() {
    return itemDescriptions;
  }

  public ArrayList<String> getItemQuantities() {
    return itemQuantities;
  }

  public ArrayList<String> getItemIds() {
    return itemIds;
  }

  public ArrayList<String> getItemNames() {
    return itemNames;
  }

  /**
   * Returns the same list object as getItemQuantities.
   */
  public ArrayList<String> getItemQuantityList() {
    return itemQuantities;
  }

  public ArrayList<String> getItemExtras (){
    return itemExtras;
  }

  /**
   * Empties every list in place rather than replacing it, so references obtained earlier from the
   * getters stay valid and now see empty lists.
   */
  public void clearAll(){
    childTitles.clear();
    sectionLabels.clear();
    sectionSubtitles.clear();
    itemNames.clear();
    itemDescriptions.clear();
    itemIds.clear();
    itemQuantities.clear();
    sectionRows.clear();
    sectionChildren.clear();
    itemCodes.clear();
    itemUrls.clear();
    itemOptions.clear();
    itemExtras.clear();
    rewardIds.clear();
    groupTitles.clear();
    groupIds.clear();
    childMapsD.clear();

    headerDetails.clear();
    childMapsC.clear();
    childMapsA.clear();
    childMapsB.clear();
    headerMaps.clear();
  }

  public void addGroupIds(ArrayList<String> grpIds) {

    groupIds.addAll(grpIds);

  }

  public void addRewardIds(ArrayList<String> rewardIds1) {

    rewardIds.addAll(rewardIds1);

  }

  /**
   * Follows the same position rule; a position equal to rewardIds.size() appends without removing
   * anything.
   */
  public void putRewardId(int position,String rId) {

    if(position==-1){
      this.rewardIds.add(rId);
    }else{
      if(rewardIds.size()!=position)
      rewardIds.remove(position);
      rewardIds.add(position, rId);
    }

  }

  public void putItemCodes(int position,String itmCode) {

    if(position==-1){
      this.itemCodes.add(itmCode);
    }else{
      if(itemCodes.size()!=position)
      itemCodes.remove(position);
      itemCodes.add(position, itmCode);
    }

  }

  public void addItemCodes(ArrayList<String> imgCodeList) {

    this.itemCodes.addAll(imgCodeList);

  }

  /**
   * Last of the per-item setters; itemUrls also takes bulk appends through addItemUrls.
   */
  public void putItemUrls(int position,String imgUrls) {

    if(position==-1){
      this.itemUrls.add(imgUrls);
    }else{
      if(itemUrls.size()!=position)
      itemUrls.remove(position);
      itemUrls.add(position, imgUrls);
    }

  }



}
