/*
 * Wraps the Message table's DAO in one process-wide instance: getInstance opens the session once,
 * and every later call shares that DAO for loads, raw and built queries, inserts and deletes.
 * Saves insert or overwrite by primary key, so saving the same message twice replaces it rather
 * than adding a copy.
 */
package huawei.mossel.winenotetest.common.dao;

import android.content.Context;

import java.util.List;

/**
 * 对于消息的增删改查
 * **/
public class DbService {

    private static DbService instance;
    private static Context appContext;
    private MessageDao messageDao;
    private DaoSession mDaoSession;

    /**
     * Only the first call uses context and db; later calls return the same instance even when a
     * different database name is passed.
     */
    public static DbService getInstance(Context context,String db) {
        if (instance == null) {
            instance = new DbService();
            if (appContext == null) {
                appContext = context.getApplicationContext();
            }
            instance.mDaoSession = messageDaoHelper.getDaoSession(context, db);
            instance.messageDao = instance.mDaoSession.getMessageDao();
        }
        return instance;
    }

    public Message loadNote(long noteId) {
        return messageDao.load(noteId);
    }

    public List<Message> loadAllNote() {
        return messageDao.loadAll();
    }

    /**
     * where is raw SQL placed after the table's select, with params bound in order to its ?
     * placeholders.
     */
    public List<Message> queryNote(String where, String... params) {
        return messageDao.queryRaw(where, params);
    }

    public List<Message> queryMessagesByNickName(String niceName){
        // Exact nick name match, newest TIME first.
        return messageDao.queryBuilder().where(MessageDao.Properties.NickName.eq(niceName)).orderDesc(MessageDao.Properties.Time).list();
    }

    public long saveNote(Message note) {
        return messageDao.insertOrReplace(note);
    }

    public void saveNoteLists(final List<Message> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // One transaction for the whole list, so a failure midway rolls back every row of the list
        // instead of leaving part of it written.
        messageDao.getSession().runInTx(new Runnable() {

            @Override
            public void run() {
                for (int i = 0; i < list.size(); i++) {
                    Message note = list.get(i);
                    messageDao.insertOrReplace(note);
                }
            }
        });
    }

    public void deleteAllNote(){
        messageDao.deleteAll();
    }

    public void deleteNote(long noteId) {
        messageDao.deleteByKey(noteId);
    }

    public void deleteNote(Message note) {
        messageDao.delete(note);
    }
    /**
     *
     * 根据昵称分组进行查询
     *
     * SELECT T.*
     FROM MESSAGE T  GROUP BY NICK_NAME ORDER BY MAX(TIME) DESC
     */
    public List<Message> groupMessage(){
        return messageDao.queryRawCreate("GROUP BY NICK_NAME ORDER BY MAX(TIME) DESC").list();
    }

    public void updateMessage(){

    }
}
