/*
 * Manages which app modules are shown, in what order, and whether each is hidden. The module list
 * pushed by the server is stored as Function rows. The bundled functions XML is the catalog, and
 * findLocalFunctions shows only the XML entries whose id is also stored. Order and hide flags live
 * in FunctionIndex rows keyed by function id; checkFunctionState seeds these from the XML before
 * the first write, and sortFunctions and findFunctionVisibility read them back. Replacing the
 * stored list notifies the registered FunctionListeners.
 */
package com.eltetec.functions;

import android.content.ContentValues;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.syrenia.im.protocol.v2.packets.ext.v3.UserFunction;
import com.eltetec.db.PersistException;
import com.eltetec.entity.Function;
import com.eltetec.entity.FunctionIndex;
import com.eltetec.res.R;
import com.eltetec.services.connectservice.EltetecApplication;
import com.eltetec.utils.EventListenerList;
import com.eltetec.utils.Logger;
import com.eltetec.utils.QueryWhereUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class FunctionService {

    /**
     * Modules marked hidden when index rows are first seeded; the same set is re-applied when the
     * pushed list contains "SUB_WORKS".
     */
    private static List<String> ignoreFid = new ArrayList<>();

    static {
        ignoreFid.add("DAILY_REPORT");
        ignoreFid.add("WEEKLY_REPORT");
        ignoreFid.add("ATT");
        ignoreFid.add("ROUTE_RECORD");
        ignoreFid.add("USERS");
    }

    private EltetecApplication application;

    private EventListenerList<FunctionListener> listeners = new EventListenerList<>();

    public FunctionService(EltetecApplication application) {
        this.application = application;
    }

    public void addFunctionChangeListener(FunctionListener listener) {
        listeners.addListener(listener);
    }

    public void removeFunctionChangeListener(FunctionListener listener) {
        listeners.removeListener(listener);
    }

    /**
     * Calls onFunctionChanged on each registered listener through EventListenerList.
     */
    private void fireFunctionChange() {
        listeners.fireListener(new EventListenerList.ListenerCallable<FunctionListener>() {

            @Override
            public void call(FunctionListener listener) {
                listener.onFunctionChanged();
            }
        });
    }

    /**
     * Replaces the stored functions with the pushed array; a null array changes nothing and
     * notifies no one. An entry is stored if its id or its name is non-null, and a fixed
     * "RECORD_TIME" entry is added afterwards. A PersistException stops the sequence part way, is
     * logged, and skips the notification.
     */
    public void updateUserFunctions(UserFunction functions[]) {
        if (functions != null) {
            try {
                application.getEntityManager().delete(Function.class, null, null);

                for (UserFunction f : functions) {
                    if (f.getId() != null || f.getName() != null) {
                        application.getEntityManager().persist(new Function(f.getId(), f.getName()));
                    }
                }
                //装备随时记录
                application.getEntityManager().persist(new Function("RECORD_TIME", "随时记"));
                //初始化默认不展示的模块
                initDefaultFunctionState(functions);
                fireFunctionChange();

            } catch (PersistException e) {
                Logger.e(e.getMessage(), e);
            }
        }
    }

    /**
     * Lets callers notify listeners without changing any stored data.
     */
    public void fireFunChange() {
        fireFunctionChange();
    }

    /**
     * A persistence failure is logged and yields an empty list in place of the stored functions.
     */
    public List<Function> findFunctions() {
        List<Function> functions;
        try {
            functions = application.getEntityManager().query(Function.class, null, null, null);
        } catch (PersistException e) {
            Logger.e(e.getMessage(), e);
            functions = new ArrayList<>();
        }
        return functions;
    }


    /**
     * The XML document order sets the item order, and only ids present among the stored functions
     * are kept. For example, XML entries A, B, C with stored B and C give items B, C. A hide flag
     * is copied only for ids that already have an index row.
     */
    public List<FunctionItem> findLocalFunctions() {
        List<FunctionItem> functionItemList = new ArrayList<>();
        //获得服务器推送的模块集合
        List<Function> functions = application.getFunctionService().findFunctions();
        Map<String, Function> functionMap = new HashMap<>();
        for (Function f : functions) {
            functionMap.put(f.getFunctionId(), f);
        }
        //获得手机本地配置的模块
        Resources res = application.getApplicationContext().getResources();
        XmlResourceParser parser = res.getXml(R.xml.functions);
        //当前各模块的显示状态
        Map<String, Boolean> visibilityMap = findFunctionVisibility();
        try {
            // next() is called for every event, including non-matching ones, so the loop always
            // advances to END_DOCUMENT.
            while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlResourceParser.START_TAG && parser.getName().equals("function")) {
                    //比较id和服务器推送的，存在才展示
                    String id = parser.getAttributeValue(null, "id");
                    Function savedFunction = functionMap.get(id);
                    if (savedFunction != null) {
                        FunctionItem item = new FunctionItem();
                        item.setId(id);
                        item.setName(parser.getAttributeValue(null, "name"));
                        // Ids with this prefix take their display name from the server, not from
                        // the XML.
                        if (id.startsWith("EXT_LML_")) {
                            item.setName(savedFunction.getFunctionName());
                        }
                        item.setIcon(parser.getAttributeValue(null, "icon"));
                        // An activity attribute takes precedence; the url attribute is read only
                        // when there is none.
                        String activity = parser.getAttributeValue(null, "activity");
                        if (activity != null) {
                            item.setActivity(activity);
                        } else {
                            item.setUrl(parser.getAttributeValue(null, "url"));
                        }
                        if (visibilityMap.containsKey(item.getId())) {
                            item.setHide(visibilityMap.get(item.getId()));
                        }
                        functionItemList.add(item);
                    }
                }
                parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parser.close();
        }
        return functionItemList;

    }

    /**
     * Builds a fresh pseudo-item whose id is the string form of R.id.remark; isMoreFunctionItem
     * compares ids against it.
     */
    public FunctionItem getMoreFunctionItem() {
        FunctionItem functionItem = new FunctionItem();
        functionItem.setId(String.valueOf(R.id.remark));
        functionItem.setName("更多");
        functionItem.setIcon("function_more");
        return functionItem;
    }

    public boolean isMoreFunctionItem(String functionId) {
        return getMoreFunctionItem().getId().equals(functionId);
    }

    //记录更新模块得顺序
    public void updateFunctionIndex(List<String> funcIds) {
        // Gives the non-null ids consecutive order numbers starting at 0, and null ids use up no
        // number: ["A", null, "B"] gives A=0 and B=1. New rows are stored as visible, while
        // existing rows get only their index changed. Seeding runs first so that an empty table
        // receives the XML defaults before being overwritten.
        if (funcIds == null) {
            return;
        }
        checkFunctionState();
        try {
            int index = 0;
            for (String fId : funcIds) {
                if (fId == null) {

                    continue;
                }
                FunctionIndex locIndex = application.getEntityManager().get(FunctionIndex.class, fId);
                if (locIndex == null) {
                    FunctionIndex newIndex = new FunctionIndex();
                    newIndex.setFunctionIndex(index++);
                    newIndex.setFunctionId(fId);
                    newIndex.setHide(false);
                    application.getEntityManager().persist(newIndex);
                } else {
                    ContentValues values = new ContentValues();
                    values.put("FUNCTION_INDEX", index++);
                    application.getEntityManager().update(FunctionIndex.class, values, QueryWhereUtil.toWhereClause("FUNCTION_ID"), new Object[]{fId});

                }
            }

        } catch (PersistException e) {
            Logger.e(e.getMessage(), e);
        }

    }


    public List<FunctionIndex> findSortedFunctions() {
        List<FunctionIndex> functionIndexes = new ArrayList<>();
        try {
            // Sorts by index and then by id, so rows that share Integer.MAX_VALUE come out in id
            // order.
            functionIndexes = application.getEntityManager().query(FunctionIndex.class, null, null, "FUNCTION_INDEX ASC ,FUNCTION_ID ASC ");

        } catch (PersistException e) {
            e.printStackTrace();
        }
        return functionIndexes;
    }

    /**
     * Reorders the list in place. Items that have an index row come first, in stored order and
     * with their stored hide flag, where null counts as visible. All other items follow in their
     * original order and are forced visible. For example, [X, Y, Z] with rows Z=0 and X=1 becomes
     * [Z, X, Y], with Y visible.
     */
    public void sortFunctions(List<FunctionItem> functionItemList) {
        List<FunctionItem> frontFunctionItemList = new ArrayList<>();
        List<FunctionItem> lastFunctionItemList = new ArrayList<>();
        List<FunctionIndex> indexList = findSortedFunctions();
        //把前面排过序得功能重新获取一次（因为他们得状态会变化），并按照原来得顺序进行排列
        for (FunctionIndex index : indexList) {
            if (index != null && index.getFunctionId() != null) {
                for (FunctionItem functionItem : functionItemList) {
                    if (functionItem != null && index.getFunctionId().equals(functionItem.getId())) {
                        functionItem.setHide(index.getHide() == null ? false : index.getHide());
                        frontFunctionItemList.add(functionItem);
                        // Only the first item matching a row is taken, so duplicate ids after it
                        // fall into the trailing group.
                        break;
                    }
                }
            }
        }
        //把排序过的和没有装备数据库的数据分开
        for (FunctionItem functionItem : functionItemList) {
            // Membership depends on FunctionItem.equals; items already placed in front are skipped
            // here.
            if (functionItem != null && functionItem.getId() != null && frontFunctionItemList.contains(functionItem)) {
            } else {
                functionItem.setHide(false);
                lastFunctionItemList.add(functionItem);
            }
        }
        //把后面的数据原有的清空掉，在按照规则重新装备
        functionItemList.clear();
        functionItemList.addAll(frontFunctionItemList);
        functionItemList.addAll(lastFunctionItemList);
    }

    /**
     * Maps each stored id to its hide flag, which may be null; a query failure is printed and
     * leaves the map empty.
     */
    public Map<String, Boolean> findFunctionVisibility() {
        Map<String, Boolean> map = new HashMap<>();
        try {
            List<FunctionIndex> functionIndexes = application.getEntityManager().query(FunctionIndex.class, null, null, null);
            for (FunctionIndex index : functionIndexes) {
                if (index != null && index.getFunctionId() != null) {
                    map.put(index.getFunctionId(), index.getHide());
                }
            }
        } catch (PersistException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Seeds the table first if it is empty. A missing row is inserted with Integer.MAX_VALUE so it
     * sorts after ordered rows. An existing row is updated only when its flag is null or differs.
     */
    public void updateFunctionVisibility(String functionId, boolean hide) {
        checkFunctionState();
        if (functionId == null) {
            return;
        }
        try {

            FunctionIndex functionIndex = application.getEntityManager().get(FunctionIndex.class, functionId);
            if (functionIndex == null) {
                FunctionIndex index = new FunctionIndex();
                index.setFunctionIndex(Integer.MAX_VALUE);
                index.setFunctionId(functionId);
                index.setHide(hide);
                application.getEntityManager().persist(index);
            } else {
                if (functionIndex.getHide() == null || !functionIndex.getHide().equals(hide)) {
                    ContentValues values = new ContentValues();
                    values.put("HIDE", hide);
                    application.getEntityManager().update(FunctionIndex.class, values, QueryWhereUtil.toWhereClause("FUNCTION_ID"), new Object[]{functionId});
                }
            }
        } catch (PersistException e) {
            Logger.e(e.getMessage(), e);
        }

    }


    /**
     * Returns true unless a row exists whose hide flag is true; a lookup failure also counts as
     * shown.
     */
    public boolean getFunctionVisibilityForShow(String functionId) {
        boolean state = true;
        try {
            FunctionIndex functionIndex = application.getEntityManager().get(FunctionIndex.class, functionId);
            if (functionIndex != null && functionIndex.getHide() != null && functionIndex.getHide() == true) {
                state = false;
            }
        } catch (PersistException e) {
            Logger.e(e.getMessage(), e);
        }
        return state;
    }

    /**
     * Returns the stored hide flag and defaults to true (hidden) when there is no row or the flag
     * is null.
     */
    private boolean getSavedHideState(String functionId) {
        boolean state = true;
        try {
            FunctionIndex functionIndex = application.getEntityManager().get(FunctionIndex.class, functionId);
            if (functionIndex != null && functionIndex.getHide() != null) {
                state = functionIndex.getHide();
            }
        } catch (PersistException e) {
            Logger.e(e.getMessage(), e);
        }
        return state;
    }

    /**
     * Acts only when no index rows exist. It numbers the XML function entries 0, 1, 2 and so on in
     * document order and hides those listed in ignoreFid. The rows are persisted after the parser
     * is closed, so a parse error still saves the entries read so far.
     */
    private void checkFunctionState() {
        try {
            int count = application.getEntityManager().count(FunctionIndex.class, null, null);
            if (count <= 0) {
                //初始化默认不展示的模块
                Resources res = application.getApplicationContext().getResources();
                XmlResourceParser parser = res.getXml(R.xml.functions);
                List<FunctionIndex> functionIndexes = new ArrayList<>();
                try {
                    int index = 0;
                    while (parser.getEventType() != XmlResourceParser.END_DOCUMENT) {
                        if (parser.getEventType() == XmlResourceParser.START_TAG && parser.getName().equals("function")) {
                            String id = parser.getAttributeValue(null, "id");
                            FunctionIndex functionIndex = new FunctionIndex();
                            functionIndex.setFunctionIndex(index++);
                            functionIndex.setFunctionId(id);
                            functionIndex.setHide(ignoreFid.contains(id));
                            functionIndexes.add(functionIndex);
                        }
                        parser.next();
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    parser.close();
                }
                for (FunctionIndex functionIndex : functionIndexes) {
                    application.getEntityManager().persist(functionIndex);
                }
            }
        } catch (PersistException e) {
            Logger.e(e.getMessage(), e);
        }

    }


    /**
     * desription:初始化默认不展示的模块
     */
    private void initDefaultFunctionState(UserFunction[] functions) {
        // Acts only when the pushed list contains "SUB_WORKS". Each ignored id is then rewritten
        // with its saved hide state, so a missing or null row becomes hidden while an explicit
        // choice is kept. For example, "ATT" with no row is inserted hidden at Integer.MAX_VALUE,
        // and "USERS" stored as false stays visible.
        int size = functions.length;
        for (int i = 0; i < size; i++) {
            if ("SUB_WORKS".equals(functions[i].getId())) {
                for (String fId : ignoreFid) {
                    updateFunctionVisibility(fId, getSavedHideState(fId));
                }
                break;
            }
        }
    }

}
