/*
 * Exercises the content controllers one screen flow per test: gift listing, claims and shared
 * codes, message reading and the float ball's dot, the FAQ and feedback, and welfare gift claims
 * for a game role. Each controller reports into a Result whose await() gives the code, 1 on
 * success and 2 on refusal in these flows, and whose data holds the parsed payload, which the test
 * casts to the matching bean. Server-side effects, such as read messages and issued welfare gifts,
 * are checked through the rule's routes.
 */
package com.velvinia.wire.requests;

import com.velvinia.wire.bean.FaqInfoList;
import com.velvinia.wire.bean.FloatInfoResponse;
import com.velvinia.wire.bean.FloatItemInfo;
import com.velvinia.wire.bean.GameGift;
import com.velvinia.wire.bean.GameGiftList;
import com.velvinia.wire.bean.MessageDataBean;
import com.velvinia.wire.bean.MessageInfoBean;
import com.velvinia.wire.bean.PictrueInfo;
import com.velvinia.wire.bean.RecordInfo;
import com.velvinia.wire.bean.RecordInfoList;
import com.velvinia.wire.bean.LogoFloatCofgControl;
import com.velvinia.wire.bean.WelfareCenterBean;
import com.velvinia.wire.bean.WelfareCenterControl;
import com.velvinia.wire.bean.welfare.WelfareRoleItemBean;
import com.velvinia.wire.control.FaqListController;
import com.velvinia.wire.control.FeedbackController;
import com.velvinia.wire.control.FeedbackController2;
import com.velvinia.wire.control.FeedbackListTask;
import com.velvinia.wire.control.GiftCodeSubmitControl;
import com.velvinia.wire.control.GiftListController;
import com.velvinia.wire.control.MessageInfoController;
import com.velvinia.wire.control.MessageListLoader;
import com.velvinia.wire.control.MyGiftListLoader;
import com.velvinia.wire.control.ReadAllController;
import com.velvinia.wire.control.TaoController;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.sdk.FilmGame;
import com.velvinia.wire.welfare.WelfareGiftApplyTask;
import com.velvinia.wire.welfare.WelfareRoleListTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gifts, messages, customer service and welfare, through the controllers as their screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ContentRequestsTest {

    /**
     * JUnit builds a new test instance, and with it a new rule, for each test.
     */
    @Rule
    public final WireRequestsRule wire = new WireRequestsRule();

    @Before
    public void logIn() throws Exception {
        // Runs before each test, so each one starts with velfan10 known to the routes and logged
        // in. The account must be added first, or the login has nothing to match.
        wire.routes.addAccount("velfan10", "secret123");
        wire.login("velfan10", "secret123");
    }

    @Test
    public void giftsAreListedClaimedAndShared() throws Exception {
        // GiftHomeFragment
        WireRequestsRule.Result list = new WireRequestsRule.Result();
        // Page 1 with page size 30, which holds all three gifts the routes list.
        new GiftListController(wire.game).requestGiftList(1, 30, list);
        assertEquals(1, list.await());
        assertEquals(3, ((GameGiftList) list.data).getData().size());

        // GiftInfoFragment: a command gift needs its command, a plain one is claimed as it is.
        WireRequestsRule.Result wrongCommand = new WireRequestsRule.Result();
        // Gift 2 needs a command. A wrong one yields code 2, with the server's message as data.
        new GiftCodeSubmitControl(wire.game).submitGiftCode(2, "NOPE", wrongCommand);
        assertEquals(2, wrongCommand.await());
        assertEquals("Wrong command code", wrongCommand.data);
        WireRequestsRule.Result claim = new WireRequestsRule.Result();
        // Gift 1 is claimed with an empty command and answers with its key, which is kept to
        // compare with the player's own list.
        new GiftCodeSubmitControl(wire.game).submitGiftCode(1, "", claim);
        assertEquals(1, claim.await());
        String key = (String) claim.data;
        assertTrue(key.startsWith("VEL-"));

        // GiftMyFragment lists it with its code; a sold-out gift hands out a code shared by another player.
        WireRequestsRule.Result mine = new WireRequestsRule.Result();
        // The player's gifts then hold just that one claim, with the same key.
        new MyGiftListLoader(wire.game).loadMyGifts(1, 30, mine);
        assertEquals(1, mine.await());
        @SuppressWarnings("unchecked")
        List<GameGift> gifts = (List<GameGift>) mine.data;
        assertEquals(1, gifts.size());
        assertEquals(key, gifts.get(0).getGift_key());
        WireRequestsRule.Result tao = new WireRequestsRule.Result();
        // Asking for gift 3 returns the fixed shared code rather than a newly issued key.
        new TaoController(wire.game).requestTao(3, tao);
        assertEquals(1, tao.await());
        assertEquals("VEL-LAUNCH01", tao.data);
    }

    @Test
    public void messagesAreReadOneAndAllAndTheFloatBallDotFollows() throws Exception {
        // MessageHomeFragment, MessageInfoFragment
        WireRequestsRule.Result list = new WireRequestsRule.Result();
        // Page 1 of size 30 returns all three messages.
        new MessageListLoader(wire.game).loadMessageList(1, 30, list);
        assertEquals(1, list.await());
        List<MessageInfoBean> messages = ((MessageDataBean) list.data).getData();
        assertEquals(3, messages.size());
        WireRequestsRule.Result one = new WireRequestsRule.Result();
        // Reading the first message by id records one read on the account. The dot tag is still
        // "1" while the other two remain unread.
        new MessageInfoController(wire.game).requestMessageInfo(messages.get(0).getId(), one);
        assertEquals(1, one.await());
        assertEquals(1, wire.routes.account("velfan10").readMessages.size());
        assertEquals("1", messageDot());

        WireRequestsRule.Result all = new WireRequestsRule.Result();
        // Marking everything read brings the dot tag to "0".
        new ReadAllController(wire.game).requestReadAll(all);
        assertEquals(1, all.await());
        assertEquals("0", messageDot());
    }

    /** The dot of the float ball's messages entry (LogoFloatView). */
    private String messageDot() throws Exception {
        // Loads the float configuration afresh on each call, so the dot reflects the latest reads.
        // Module type "4" picks the messages entry, and a missing entry fails the test.
        WireRequestsRule.Result config = new WireRequestsRule.Result();
        new LogoFloatCofgControl(wire.game).getLogoFloatConfig(config);
        assertEquals(1, config.await());
        for (FloatItemInfo item : ((FloatInfoResponse) config.data).getFloatBallAnother()) {
            if ("4".equals(item.getModuleType())) {
                return item.getDotTag();
            }
        }
        throw new AssertionError("no messages entry");
    }

    @Test
    public void theFaqIsListedAndAFeedbackIsSentListedAndRead() throws Exception {
        // FaqTableView: page, page size, kind, "1"
        WireRequestsRule.Result faq = new WireRequestsRule.Result();
        // For these arguments the routes hold two FAQ entries, and total comes back as the string
        // "2".
        new FaqListController(wire.game).getFaqList("1", "10", "2", "1", faq);
        assertEquals(1, faq.await());
        assertEquals(2, ((FaqInfoList) faq.data).getList().size());
        assertEquals("2", ((FaqInfoList) faq.data).getTotal());

        // FeedbackUploadFragment, FeedbackListFragment, FeedbackDetailFragment
        ArrayList<PictrueInfo> pictures = new ArrayList<>();
        // Only the picture's URL is set. The detail read later must name its file among the stored
        // pictures.
        PictrueInfo picture = new PictrueInfo();
        picture.setUrl("https://feedback.oss.example/FeedbackImage/velfan10/image_1.jpeg");
        pictures.add(picture);
        WireRequestsRule.Result sent = new WireRequestsRule.Result();
        // Sends kind "2", the content, the picture list, server, role and contact address. Code 1
        // means the feedback was stored.
        new FeedbackController(wire.game).uploadFeedback("2", "My gems did not arrive", pictures, "S1", "Hero",
                "fan10@velvinia.example", sent);
        assertEquals(1, sent.await());
        WireRequestsRule.Result records = new WireRequestsRule.Result();
        // The record list then holds exactly this one feedback.
        new FeedbackListTask(wire.game).loadRecordList("1", "10", "0", "1", records);
        assertEquals(1, records.await());
        RecordInfoList recordList = (RecordInfoList) records.data;
        assertEquals(1, recordList.getList().size());

        // An answer is added on the routes side under the new feedback id before the detail is
        // read. The detail therefore carries the content, the pictures and that answer.
        wire.routes.answerFeedback(recordList.getList().get(0).getFeedback_id(), "Mia", "Sent again, sorry!");
        WireRequestsRule.Result detail = new WireRequestsRule.Result();
        new FeedbackController2(wire.game).getFeedback(recordList.getList().get(0).getFeedback_id(), detail);
        assertEquals(1, detail.await());
        RecordInfo record = (RecordInfo) detail.data;
        assertEquals("My gems did not arrive", record.getFeedback_content());
        assertTrue(record.getFeedback_pics().contains("image_1.jpeg"));
        assertEquals("Sent again, sorry!", record.getFeedback_answers().get(0).getFeedback_answer());
    }

    @Test
    public void aWelfareGiftIsClaimedOnceForASubmittedRole() throws Exception {
        // The game submits its role; the welfare pages list the roles and the activities.
        FilmGame.submitUserGameRole(wire.game, "", "r77", "Hero", "s1", "Server 1", "30");
        // The role submission arrives asynchronously, so the test polls until the routes have
        // recorded it before listing roles.
        com.velvinia.wire.WireTestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !wire.routes.submittedRoles().isEmpty();
            }
        });
        WireRequestsRule.Result centre = new WireRequestsRule.Result();
        // The centre, queried for the current user name with the arguments 10 and 1, lists three
        // activities.
        new WelfareCenterControl(wire.game).getWelfareCenterMsg(centre,
                SessionStore.getCurrentUser().getUserName(), 10, 1);
        assertEquals(1, centre.await());
        assertEquals(3, ((WelfareCenterBean) centre.data).getList().size());
        WireRequestsRule.Result roles = new WireRequestsRule.Result();
        // The role list's first entry is the role just submitted.
        new WelfareRoleListTask(wire.game).execute(roles);
        assertEquals(1, roles.await());
        @SuppressWarnings("unchecked")
        WelfareRoleItemBean role = ((List<WelfareRoleItemBean>) roles.data).get(0);
        assertEquals("r77", role.getRole_id());

        // WelfareDetailFragment: claim the activity's gift for the chosen role; a second claim is refused.
        WireRequestsRule.Result claim = new WireRequestsRule.Result();
        // Claims activity 1 for that role's server number and id, and the first claim gets code 1.
        new WelfareGiftApplyTask(wire.game).execute(claim, 1, role.getServer_num(), role.getRole_id());
        assertEquals(1, claim.await());
        WireRequestsRule.Result again = new WireRequestsRule.Result();
        // The same claim a second time is refused with 2, and the routes keep a single issued
        // gift.
        new WelfareGiftApplyTask(wire.game).execute(again, 1, role.getServer_num(), role.getRole_id());
        assertEquals(2, again.await());
        assertEquals(1, wire.routes.issues.size());
    }
}
