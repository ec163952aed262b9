/*
 * Lists the branches of the institution behind a card. onCreate loads the card named by the
 * "idcard" argument; onCreateView shows branches already stored for its institution and, only when
 * there are none, starts GetBranchesService with this fragment as listener. OnTaskCompleted parses
 * the reply, swaps the stored branches, floor info and office hours for the new ones and refreshes
 * the adapter.
 */
package com.jalmelia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenterio.jalmelia.R;
import com.fenterio.jalmelia.model.Branch;
import com.fenterio.jalmelia.model.CardModel;
import com.fenterio.jalmelia.model.FloorInfo;
import com.fenterio.jalmelia.model.OfficeHour;
import com.fenterio.jalmelia.model.dao.BranchDao;
import com.fenterio.jalmelia.model.dao.BranchTable;
import com.fenterio.jalmelia.model.dao.CardModelDao;
import com.fenterio.jalmelia.model.dao.FloorInfoDao;
import com.fenterio.jalmelia.model.dao.FloorInfoTable;
import com.fenterio.jalmelia.model.dao.OfficeHourDao;
import com.fenterio.jalmelia.model.dao.OfficeHourTable;
import com.jalmelia.impl.OnTaskCompleteListener;
import com.jalmelia.parser.BranchParser;
import com.jalmelia.services.GetBranchesService;
import com.jalmelia.ui.adapter.BranchListAdapter;

import java.util.List;

public class BranchCardFragment extends BaseFragment implements OnTaskCompleteListener {
	
	private BranchDao branchDao;
	private List<Branch> branchs;
	private ListView branchList;
	private CardModel card;
	private BranchListAdapter branchListAdapter;
	private View loadingView;
	private GetBranchesService getBranchesService;
	private BranchParser branchParser;
	private FloorInfoDao floorInfoDao;
	private OfficeHourDao officeHourDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		long idCard = getArguments().getLong("idcard");
		CardModelDao cardDao = new CardModelDao(getActivity().getApplicationContext());
		card = cardDao.get(idCard);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		branchDao = new BranchDao(getActivity().getApplicationContext());
		floorInfoDao = new FloorInfoDao(getActivity().getApplicationContext());
		officeHourDao = new OfficeHourDao(getActivity().getApplicationContext());
		// Stored branches for this card's institution; an empty list is what triggers the network
		// fetch below.
		branchs = branchDao.filter().eq(BranchTable.Columns.INSTITUTIONID, card.getInstid() ).list();
		
		View rootView = inflater.inflate(R.layout.card_braches_list_fragment, container, false);
		branchList = (ListView) rootView.findViewById(R.id.brach_list);
		loadingView = rootView.findViewById(R.id.loading);
		
		branchListAdapter = new BranchListAdapter(rootView.getContext(), branchs);
		branchList.setAdapter(branchListAdapter);
		
		if(branchs.size()>0){
			loadingView.setVisibility(View.GONE);
			branchList.setVisibility(View.VISIBLE);
		}else{
			// The request carries the card's institution and user ids plus the token and phone
			// number kept in the register preferences; the reply arrives in OnTaskCompleted.
			getBranchesService = new GetBranchesService(this);
			getBranchesService.setInstitutionId(String.valueOf(card.getInstid()));
			getBranchesService.setUserId(String.valueOf(card.getUserid()));
			getBranchesService.setToken(getRegisterDap().getToken());
			getBranchesService.setPhoneNumber(getRegisterDap().getPhoneNumber());
			getBranchesService.execute();
		}
		
		return rootView;
	}

	/**
	 * Only result is read here; idService and code are ignored.
	 */
	@Override
	public void OnTaskCompleted(String idService, String result, int code) {
		try{
			branchParser = new BranchParser();
			branchParser.parse(result, card.getInstid(), card.getUserid());
			// Stored rows are removed only when the reply parses as valid, so an invalid reply
			// leaves the database untouched.
			if(branchParser.isValid()){
				List<Branch> listBranch = branchDao.filter().eq(BranchTable.Columns.INSTITUTIONID, card.getInstid() ).list();
				// Each branch's office hours and floor info are deleted before the branch itself,
				// so no child rows keyed by an old branch id remain.
				for (Branch branch : listBranch) {
					List<OfficeHour> listOfficeHour = officeHourDao.filter().eq(OfficeHourTable.Columns.BRANCHID, branch.getBranchid()).list();
					for (OfficeHour office : listOfficeHour) {
						officeHourDao.delete(office.getId());
					}
					
					List<FloorInfo> listFloor = floorInfoDao.filter().eq(FloorInfoTable.Columns.BRANCHID, branch.getBranchid()).list();
					for (FloorInfo floor : listFloor) {
						floorInfoDao.delete(floor.getId());
					}
					
					branchDao.delete(branch.getId());
					
				}
				
				// After inserting the parsed rows, the list is re-read from the database, not
				// taken from the parser, and handed to the adapter.
				branchDao.insertMany(branchParser.getBranches());
				floorInfoDao.insertMany(branchParser.getFloorInfo());
				officeHourDao.insertMany(branchParser.getOfficeHours());
				branchs = branchDao.filter().eq(BranchTable.Columns.INSTITUTIONID, card.getInstid() ).list();
				branchListAdapter.setBranchs(branchs);
				branchListAdapter.notifyDataSetChanged();
				
			}
			
		}catch(Exception ex){
			ex.printStackTrace();
		}
		
		// Reached after success, an invalid reply or a caught exception, so the loading view is
		// hidden in each of these cases.
		branchList.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
}
