/*
 * Value object with an oid, a name and an optional ranking position. It is built directly or from
 * a TipoReclamacaoOp.TipoReclamacao by copying that object's oid and name.
 */
package br.com.cyterix.buso.model;

import br.com.cyterix.infobusinterface.v2.tiporeclamacaoop.TipoReclamacaoOp;

import java.io.Serializable;

import org.json.JSONException;

public class ComplaintType implements Serializable
{
	// ##############################################################
	// Fields
	//

	private static final long serialVersionUID = 1L;

	private Integer m_oid;
	private String m_name;
	/**
	 * Null unless the three-argument constructor or setRankingPosition sets it.
	 */
	private Integer m_rankingPosition;

	// ##############################################################
	// Constructors
	//

	public ComplaintType(String p_name, Integer p_oid)
	{
		this.setName(p_name);
		this.setOid(p_oid);
	}

	public ComplaintType(String p_name, Integer p_oid, Integer p_ranking)
	{
		this.setName(p_name);
		this.setOid(p_oid);
		this.setRankingPosition(p_ranking);
	}

	/**
	 * Copies only oid and name from the operation result; the ranking position is left null.
	 */
	public ComplaintType(TipoReclamacaoOp.TipoReclamacao p_opReturnComplaint) throws JSONException {
		this.setOid(p_opReturnComplaint.getOid());
		this.setName(p_opReturnComplaint.getNome());
	}

	/**
	 * Leaves every field null until its setter is called.
	 */
	public ComplaintType() {
	}

	// ##############################################################
	// Getters and Setters
	//

	public String getName()
	{
		return this.m_name;
	}

	public void setName(String p_name)
	{
		this.m_name = p_name;
	}

	public Integer getOid()
	{
		return this.m_oid;
	}

	public void setOid(Integer p_oid)
	{
		this.m_oid = p_oid;
	}

	public Integer getRankingPosition()
	{
		return this.m_rankingPosition;
	}

	public void setRankingPosition(Integer p_rankingPosition)
	{
		this.m_rankingPosition = p_rankingPosition;
	}
}
