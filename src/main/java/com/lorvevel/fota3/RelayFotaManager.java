/*
 * Variant of FotaManager for TWS devices that replaces the role handover with a relay run for the
 * partner role. setFilePaths supplies the main and relay images, and notifyDualAction passes the
 * relay source along with the main one. The RoleSwitch action leads to doRoleSwitch, which queues
 * the relay stage chain on a new thread. The relay storage stage gets the whole 0–99 progress
 * range and its own weight.
 */
package com.lorvevel.fota3;

import android.os.Handler;

import com.lorvevel.role.Role;
import com.lorvevel.fota.manager.action.DualAction;
import com.lorvevel.fota.manager.stage.FotaStage2;
import com.lorvevel.fota.manager.stage.FotaStage3;
import com.lorvevel.fota.manager.stage.agent.AgentCheckStage;
import com.lorvevel.fota.manager.stage.agent.AgentWriteStage;
import com.lorvevel.fota.stage.agent.FotaWriteStateStage;
import com.lorvevel.fota.commit.AgentProgressStage;
import com.lorvevel.fota.manager.stage.commit.InfoQueryStage;
import com.lorvevel.fota.commit.PartnerStage;
import com.lorvevel.fota.commit.ProgramDiffStorage;
import com.lorvevel.fota.commit.ProgramDiffStorageRelay;
import com.lorvevel.fota.manager.stage.commit.StateCheckStage;
import com.lorvevel.fota.manager.stage.commit.StateQueryStage;
import com.lorvevel.protocol.command.FotaCommand;
import com.lorvevel.host.LorvevelLinkManager;
import com.lorvevel.host.device.LinkConfig;

import java.io.File;

public class RelayFotaManager extends FotaManager {
	/**
	 * Relay counterpart of binaryFile, passed with it when no filePath is set.
	 */
	protected byte[] relayBinaryFile = null;


	/**
	 * Relay counterpart of filePath; setFilePaths may set it to null, which skips its existence
	 * check.
	 */
	protected String relayFilePath="";



	public RelayFotaManager(LorvevelLinkManager manager, LinkConfig device){
		super(manager, device);
		// TAG is static, so from here on this value is the log tag and listener key for every
		// manager; the listeners bound in the super constructor were added under the earlier
		// value.
		this.TAG="AirohaFotaMgr1568Relay";
	}
	
	/**
	 * Throws IllegalArgumentException when a non-null path names no existing file; both fields are
	 * stored before the checks run.
	 */
	public void setFilePaths(String filePath,String relayFilePath){
		this.filePath=filePath;
		this.relayFilePath=relayFilePath;
		if(this.filePath != null && !(new File(this.filePath).exists()))
			throw new java.lang.IllegalArgumentException("file(filePath) not found");
		if(this.relayFilePath != null && !(new File(this.relayFilePath).exists()))
			throw new java.lang.IllegalArgumentException("file(relayFilePath) not found");
	}


	/* Query the FOTA info of a TWS device */
	@Override
	public void queryDualInfo(){

		// Shorter than the parent's list: no DualInfoStage, only the info and state stages for
		// byte value 0, then PartnerStage.
		PENDING_QUERY=false;
		logger.d(TAG, "queryDualFotaInfo");
		resetState();
		FotaCommand.setEncrypted(false);
		stagesQueue.offer(new InfoQueryStage(this, (byte) 0));
		stagesQueue.offer(new StateQueryStage(this, (byte) 0));
		stagesQueue.offer(new PartnerStage(this));
		processQueue();
	}


	/**
	 * Same flow as the parent's, except that the transfer gets relayFilePath or relayBinaryFile as
	 * its second source.
	 */
	@Override
	protected void notifyDualAction(final DualAction actionEnum){
		logger.d(TAG,"notifyDualAction()");
		logger.d(TAG,"actionEnum = "+actionEnum);
		logger.d(TAG,"mActingDualAction= "+actingDualAction);
		logger.d(TAG,"mIsDoingCommit= "+doingCommit);
		if(DualAction.StartFota==actingDualAction && DualAction.StartFota==actionEnum){
			return;
		}
		if(doingCommit && DualAction.TwsCommit==actingDualAction){
			transferActive =false;
			doingCommit=false;
			filePath=null;
			binaryFile=null;
			actingDualAction= DualAction.UNKNOWN;

			logger.d(TAG,"mActingDualAction= "+actingDualAction);
			// 257: commit done on both sides
			if( agentFotaState== 257
					&& partnerFotaState== 257 ){
				onCommitSuccess();
			}else{
				notifyFotaStatus(FotaStatus2.COMMIT_FAIL);
			}

			return;
		}

		actingDualAction=actionEnum;

		if(!flashOperationAllowed){
			logger.d(TAG,"mIsFlashOperationAllowed = "+flashOperationAllowed);
			return;
		}

		new Handler(linkManager.getContext().getMainLooper())
				.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(DualAction.StartFota==actionEnum){
							if(filePath!=null){
								transferFile(filePath,relayFilePath,
										agentParams,CHUNK_SIZE);

							}else if(binaryFile!=null){
								transferFile(binaryFile,relayBinaryFile,
										agentParams,CHUNK_SIZE);
							}else{
								logger.d(TAG,"Both mFilePath and mBinayFile are null!");
							}
						}

						if(DualAction.TwsCommit==actionEnum){
							for(FotaListener l: listeners)
								if(l!=null) l.onResponse(100,Role.PARTNER);

							for(FotaListener l: listeners)
								if(l!=null) l.onStart();

							startPingTimer();
						}

						if(DualAction.RoleSwitch==actionEnum){
							doRoleSwitch();
						}
					}
				},1000);
	}

	/**
	 * Clears commit state and pending work, then queues the relay chain on a new thread, so the
	 * main-looper Runnable in notifyDualAction that calls this returns at once.
	 */
	@Override
	public void doRoleSwitch(){
		logger.d(TAG,"doRoleSwitch(): don't need RHO, continue to relay fota");
		resetCommitState();

		clearPending();

		new Thread(new Runnable() {
			@Override
			public void run() {
				startRelayFota();
			}
		}).start();
	}



	/* Use for relay fota*/
	private void startRelayFota() {
		// Queues the partner run in this order: write state 784, store the relay image, agent
		// write, write state 785, the check stages and a final PartnerStage. actingDualAction
		// becomes StartFota, so a later TWS query with both sides at 785 moves on to TwsCommit.
		logger.d(TAG, "doRelayFOTA Ver:3.0.4.2021102210");
		logger.d(TAG, "relayFilePath:" + this.relayFilePath);
		resetState();
		actingDualAction=DualAction.StartFota;
		currentRole=Role.PARTNER;
		// All stages are queued in order; links also connect the agent write to the check stages.
		stagesQueue.offer(new FotaWriteStateStage(this, 784));
		stagesQueue.offer(new ProgramDiffStorageRelay(this));
		FotaStage2 aws = new AgentWriteStage(this, (byte) 0);
		stagesQueue.offer(aws);
		stagesQueue.offer(new FotaWriteStateStage(this, 785));
		FotaStage2 aciis = new AgentCheckStage(this);
		StateCheckStage wpciss = new StateCheckStage(this, 785);
		PartnerStage as = new PartnerStage(this);
		// aws is linked to both check stages, and aciis to wpciss, under the same key; the linked
		// stages are still queued themselves below.
		aws.link(FotaStage3.StageKey.WritePartnerStateCheckIntegrity_stages, aciis);
		aws.link(FotaStage3.StageKey.WritePartnerStateCheckIntegrity_stages, wpciss);
		aciis.link(FotaStage3.StageKey.WritePartnerStateCheckIntegrity_stages, wpciss);
		stagesQueue.offer(aciis);
		stagesQueue.offer(wpciss);
		stagesQueue.offer(as);
		processQueue();
	}

	/**
	 * Checked before the parent's chain so the relay storage stage gets the full (0, 99) range;
	 * AgentWriteStage keeps (99, 1) from super.
	 */
	@Override
	protected ProgressRange getProgressRange(FotaStage3 fs){
		if ( fs instanceof ProgramDiffStorageRelay )
			return new ProgressRange( 0, 99 );
		return super.getProgressRange(fs);
	}

	/**
	 * Adds a RELAY_WEIGHT branch: with range (0, 99), progress == max gives 99 and progress == max
	 * - RELAY_WEIGHT gives 0. RelayStage and AgentStage have no branch here, so they use the plain
	 * progress/max share of their range. Listeners hear the value only while the dual action
	 * StartFota or TwsCommit is acting.
	 */
	@Override
	protected void updateProgress(Role role, FotaStage3 fs, int progress, int max){
		int progressVal;

		ProgressRange pr = getProgressRange(fs);
		if ( pr.start < 0) return ;

		if ( fs instanceof AgentProgressStage) {
			progressVal = (int) (pr.start + (float) (progress + FotaStage2.PROGRAM_WEIGHT -max) / FotaStage2.PROGRAM_WEIGHT * pr.span);
		}
		else if ( fs instanceof ProgramDiffStorage ) {
			progressVal = (int) (pr.start + (float) (progress + FotaStage2.AGENT_WEIGHT -max) / FotaStage2.AGENT_WEIGHT * pr.span);
		}
		else if ( fs instanceof ProgramDiffStorageRelay ) {
			progressVal = (int) (pr.start + (float) (progress + FotaStage2.RELAY_WEIGHT -max) / FotaStage2.RELAY_WEIGHT * pr.span);
		}
		else
			progressVal = (int) (pr.start + (float) progress / max * pr.span);

		logger.d(TAG, "over-all progress: "+progressVal+", "+fs.getClass().getSimpleName() );
		if(actingDualAction== DualAction.StartFota
				|| actingDualAction== DualAction.TwsCommit
				){
			for(FotaListener l: listeners)
				if(l!=null) l.onResponse(progressVal,role);
		}
	}
}
